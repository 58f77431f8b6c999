/*
 * Configures a discovery item with an entry-type key. Instead of a url, it opens a mini app
 * through a private click handler.
 */
package unnamed

import android.view.View

import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel
import com.alibaba.android.dingtalk.userbase.config.model.EntryType

// 校园招聘
object CampusRecruitmentEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            key = EntryType.STATE_SCHOOL_RECRUITMENT_V2.jsonKey
            title = getString(R.string.dt_campus_recruitment_entry_title)
            icon = getString(R.string.icon_onlineclass_line)
            color = ResourceUtils.getColor(R.color.ui_common_green1_color)
            onClick = CampusClick
            statistics = StatisticsModel.PageDiscoveryStatisticsModel("campus_recruitment")
        }
    }

    private object CampusClick : (View?) -> Boolean {
        override fun invoke(view: View?): Boolean {
            // Builds the query parameters for the mini app page, with a fixed entrance code for
            // this entry.
            val data = hashMapOf<String, String>()
            data["entranceCode"] = "sd_cx_03"
            // A null view passes a null context to open. Returning true reports the click as
            // handled.
            MiniAppLauncher("CAMPUS_MINI_APP_ID").page("/pages/index/index", data).build().open(view?.context)
            return true
        }
    }
}
