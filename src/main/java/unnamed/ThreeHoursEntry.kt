/*
 * Sets a title, icon, green color, a fixed web address and a statistics tag. No key or click
 * handler is set.
 */
package unnamed

import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

object ThreeHoursEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            title = getString(R.string.dt_contact_discovery_three_hour_public_welfare)
            icon = getString(R.string.icon_threehours_logo_outlined)
            color = ResourceUtils.getColor(R.color.ui_common_green1_color)
            url = "https://3hours.taobao.com?from=dingdingfx"
            statistics = StatisticsModel.PageDiscoveryStatisticsModel("3hours")
        }
    }
}
