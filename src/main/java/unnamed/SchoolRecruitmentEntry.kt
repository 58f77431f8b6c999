/*
 * Configures the university item with a key and a private click handler. At click time the handler
 * reads a config value for the target url, falls back to a fixed address when that value is empty,
 * and then records the click.
 */
package unnamed

import android.text.TextUtils
import android.view.View

import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.android.dingtalk.userbase.config.model.EntryType

// 我的大学
object SchoolRecruitmentEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            key = EntryType.STATE_SCHOOL_RECRUITMENT.jsonKey
            title = getString(R.string.dt_my_university)
            icon = getString(R.string.icon_new_recruit)
            color = ResourceUtils.getColor(R.color.ui_common_orange1_color)
            onClick = UniversityClick
        }
    }

    private object UniversityClick : (View?) -> Boolean {
        override fun invoke(view: View?): Boolean {
            // The value is read on each click, not at build time, so the item never holds a stale
            // url.
            val url = MainModuleInterface.getInterfaceImpl().getConfigValue("my_university_url_v2")
            // TextUtils.isEmpty treats null and an empty string alike, so both fall back to the
            // default address.
            LaunchUtils.openUrl(
                view?.context,
                if (TextUtils.isEmpty(url)) {
                    // 未配置时使用默认地址
                    "https://recruiment.workchat.example/recruiment/mobile/index?showmenu=false&dd_progress=false&dd_share=false&isStu=true#/myUniversity"
                } else url
            )
            // The click is tracked after the open call returns.
            TrackingHelper.trackClick()
            return true
        }
    }
}
