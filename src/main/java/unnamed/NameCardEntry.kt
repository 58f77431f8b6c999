/*
 * Builds the name card item. Because this is a class and not an object, each instance carries its
 * own widget id, which becomes the item's ads code.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.config.model.EntryType
import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

// 名片
class NameCardEntry(private val widgetId: String) : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            key = EntryType.STATE_MY_CARD.jsonKey
            title = getString(R.string.dt_contact_profile_card)
            // The icon set depends on whether the XDS theme is on when invoke runs.
            icon = getString(if (UiConfig.isXdsTheme()) R.string.XDS_business_card_fill else R.string.icon_namecard)
            color = ResourceUtils.getColor(R.color.ui_common_blue1_color)
            adsCode = widgetId
            track = StatisticsTrack("Me", "a3140.b20005802", "NameCard")
            statistics = StatisticsModel.PageDiscoveryStatisticsModel("NameCard")
            url =
                "workchat://workchatclient/action/open_mini_app?miniAppId=NAME_CARD_MINI_APP_ID&page=pages%2Fhome%2Fhome&mainTask=true"
            // 180 * 1000L is 180000 ms, or three minutes. The L suffix makes the product a Long.
            refreshIntervalMs = 180 * 1000L
        }
    }
}
