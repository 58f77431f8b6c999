/*
 * Configures the square item, taking its url from the contact interface implementation at build
 * time instead of using a fixed string.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.config.model.EntryType
import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

// 广场
object SquareEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            key = EntryType.STATE_ORG_SQUARE.jsonKey
            title = getString(R.string.dt_contact_enterprise_square)
            icon = getString(R.string.icon_square)
            color = ResourceUtils.getColor(R.color.ui_common_blue1_color)
            // The url is read once per invoke, with an empty string passed as the argument.
            url = ContactInterface.getInterfaceImpl().getOrgSquareUrl("")
            statistics = StatisticsModel.PageDiscoveryStatisticsModel("homesquare")
        }
    }
}
