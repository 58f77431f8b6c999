/*
 * Configures the welfare item with a key, title, icon, orange color and a mini app deep link,
 * reporting through Me-page statistics and track models.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.config.model.EntryType
import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

object WelfareEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            key = EntryType.STATE_WELFARE_ENTRY.jsonKey
            title = getString(R.string.dt_mine_entry_welfare)
            icon = getString(R.string.icon_gift_fill)
            color = ResourceUtils.getColor(R.color.ui_common_orange1_color)
            // The link opens in push mode. The page and its query are encoded together, so the
            // from value goes to the page.
            url = "workchat://workchatclient/action/open_mini_app?miniAppId=WELFARE_MINI_APP_ID&ddMode=push&ddJointNavi=1&page=pages%2FcreditCard%2FcreditCard%3Ffrom%3Dmine0804"
            statistics = StatisticsModel.PageMeStatisticsModel("welfare")
            track = StatisticsModel.PageMeTrack("welfare")
        }
    }
}
