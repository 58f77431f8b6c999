/*
 * Configures the vote item with a title, icon, blue color, a statistics tag and a mini app deep
 * link to the mine page. No key is set.
 */
package unnamed

import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

// 投票
object VoteEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            title = getString(R.string.dt_entrance_vote)
            icon = getString(R.string.icon_vote_line)
            color = ResourceUtils.getColor(R.color.ui_common_blue1_color)
            // %2F in the page parameter is an encoded slash.
            url =
                "workchat://workchatclient/action/open_mini_app?miniAppId=VOTE_MINI_APP_ID&page=pages%2Fmine%2Fmine"
            statistics = StatisticsModel.PageDiscoveryStatisticsModel("vote")
        }
    }
}
