/*
 * Configures the private file space item with a key, title, icon, blue color, a statistics tag and
 * a mini app deep link that opens in push mode.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.config.model.EntryType
import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

// 私人存储空间
object PrivateSpaceEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            key = EntryType.STATE_PERSONAL_NET_SPACE.jsonKey
            title = getString(R.string.dt_mine_private_files)
            icon = getString(R.string.icon_workfile_line)
            color = ResourceUtils.getColor(R.color.ui_common_blue1_color)
            // Query parameters are passed as they stand, while the page path is URL-encoded, with
            // %2F being a slash.
            url = "workchat://workchatclient/action/open_mini_app?miniAppId=PRIVATE_SPACE_MINI_APP_ID&ddMode=push&mainTask=ture&page=pages%2Fmy%2Findex"
            statistics = StatisticsModel.PageDiscoveryStatisticsModel("private_space")
        }
    }
}
