/*
 * Click handler for the certification badge. It logs the click with the org's auth level, asks
 * OrgAuthNavigator for the org's auth URL, and opens it in a web view using the badge's context.
 */
package com.alibaba.android.user.dynamic.viewholder

import android.view.View
import com.alibaba.android.user.utils.Action
import com.alibaba.android.user.widget.certification.OrgCertificationView
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface
import unnamed.OrgAuthNavigator
import unnamed.ProfileLogger

internal class AuthClickListener(
    private val certificationView: OrgCertificationView,
    private val authLevel: Int,
    private val orgId: Long
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ProfileLogger.logEventFormat(
            "contact_org_profile_auth_click", "org_auth_level =%s",
            authLevel.toString()
        )

        OrgAuthNavigator.requestAuthUrl(orgId, false, object : Action {
            override fun done(data: Any?) {
                // A non-String result fails the cast; a null URL is passed on as it is.
                val url = data as String?
                WebViewInterface.getInstance()
                    .openUrl(certificationView.context, url, null)
            }
        })
    }
}
