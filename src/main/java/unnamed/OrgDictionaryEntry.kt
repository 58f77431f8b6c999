/*
 * Configures the organization dictionary item with a key, title, icon, blue color and statistics
 * tag. Clicks go to OrgDictionaryClick instead of a url.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.config.model.EntryType
import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

// 组织字典
object OrgDictionaryEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            key = EntryType.STATE_ORG_DICTIONARY.jsonKey
            title = getString(R.string.dt_orgnization_dictionary)
            icon = getString(R.string.icon_teamface)
            color = ResourceUtils.getColor(R.color.ui_common_blue1_color)
            // The same handler object is assigned on every invoke.
            onClick = OrgDictionaryClick
            statistics = StatisticsModel.PageDiscoveryStatisticsModel("org_dictionary")
        }
    }
}
