/*
 * Configures the settings item with a fixed ads code, web address and Me-page statistics and track
 * models. Its icon and color depend on whether the XDS theme is on.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.config.model.EntryType
import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

// 设置
object SettingEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            key = EntryType.STATE_SETTING.jsonKey
            title = getString(R.string.title_activity_settings)
            icon = getString(if (UiConfig.isXdsTheme()) R.string.XDS_setting_fill else R.string.icon_setting)
            // With the XDS theme on, the item gets the XDS icon and green; otherwise it gets the
            // regular icon and blue. The theme is checked separately for each choice.
            color = if (UiConfig.isXdsTheme()) {
                ResourceUtils.getColor(R.color.ui_common_green1_color)
            } else {
                ResourceUtils.getColor(R.color.ui_common_blue1_color)
            }
            iconSize = 16
            adsCode = "ADS_0512"
            url = "https://qr.workchat.example/user_settings.html"
            statistics = StatisticsModel.PageMeStatisticsModel("setting")
            track = StatisticsModel.PageMeTrack("setting")
        }
    }
}
