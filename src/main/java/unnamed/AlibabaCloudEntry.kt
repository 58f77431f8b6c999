/*
 * Fills the builder with a fixed title, icon, orange color, web address and statistics tag. It
 * sets no key and no click handler, so the item carries only a url.
 */
package unnamed

import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

// 阿里云
object AlibabaCloudEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            title = getString(R.string.dt_alibaba_cloud)
            icon = getString(R.string.icon_alicloud)
            color = ResourceUtils.getColor(R.color.ui_common_orange1_color)
            url = "https://www.aliyun.com/page-source/website/mobile/dingtalk/homepage?dd_enable_replace=true"
            statistics = StatisticsModel.PageDiscoveryStatisticsModel("alibaba_cloud")
        }
    }
}
