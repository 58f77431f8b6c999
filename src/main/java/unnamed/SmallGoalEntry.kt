/*
 * Sets a key, title, icon, green color, a mini app deep link and a statistics tag.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.config.model.EntryType
import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

// 小目标
object SmallGoalEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            key = EntryType.STATE_SMALL_GOAL.jsonKey
            title = getString(R.string.dt_more_discovery_global)
            icon = getString(R.string.icon_little_taget)
            color = ResourceUtils.getColor(R.color.ui_common_green1_color)
            // The page and its query are encoded into one parameter (%2F is a slash, %3F a
            // question mark, %3D an equals sign), so lwfrom reaches the page rather than the deep
            // link.
            url =
                "workchat://workchatclient/action/open_mini_app?miniAppId=SMALL_GOAL_MINI_APP_ID&page=pages%2Findex%2Findex%3Flwfrom%3D2019022110581929002"
            statistics = StatisticsModel.PageDiscoveryStatisticsModel("small_target")
        }
    }
}
