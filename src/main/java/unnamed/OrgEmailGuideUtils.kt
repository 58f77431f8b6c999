/*
 * Decides whether to show an organization email guide and builds the URI that opens it.
 * showOrgEmailGuide checks a preference flag on a worker thread and registers a listener with
 * ApiClient. When a response arrives, the listener navigates to the URI from buildOrgEmailGuideUrl
 * and then clears the flag. buildOrgEmailGuideUrl appends up to four encoded parameters to the
 * guide link, wraps the result in a hybrid panel URI, and rewrites that as an open_mini_app URI.
 */
package unnamed

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.alibaba.alimei.idl.model.OrgEmailGuideResp
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.doraemon.performance.DDStringBuilder

object OrgEmailGuideUtils {
    @JvmStatic
    fun showOrgEmailGuide(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The preference read and the listener registration run off the calling thread.
        ActivityUtils.createThread("CMailUtils").start(Runnable {
            if (!PreferenceHelper.getBoolean("pref_key_show_org_email_guide", true)) {
                return@Runnable
            }

            val onGuideEvent = object : ApiEventListener<OrgEmailGuideResp> {
                override fun onDataReceived(orgEmailGuideResp: OrgEmailGuideResp?) {
                    // A response that arrives after the activity has finished is dropped, and the
                    // flag stays set.
                    if (ActivityStateChecker.isFinished(activity)) {
                        return
                    }

                    if (orgEmailGuideResp != null && orgEmailGuideResp.showGuide) {
                        val uri = buildOrgEmailGuideUrl(orgEmailGuideResp)
                        if (!TextUtils.isEmpty(uri)) {
                            SpmTracker.forContext(activity).to(uri)
                        }
                    }

                    // Cleared whether or not the guide was shown, so the guide is shown at most
                    // once; errors leave the flag set, so a later call can try again.
                    PreferenceHelper.putBoolean("pref_key_show_org_email_guide", false)
                }

                override fun onException(errorCode: String, message: String) {
                }

                override fun onProgress(data: OrgEmailGuideResp, progress: Int) {
                }
            }
            ApiClient.getInstance().addListener(onGuideEvent)
        })
    }

    @JvmStatic
    fun buildOrgEmailGuideUrl(resp: OrgEmailGuideResp?): String? {
        if (resp == null) {
            return null
        }

        // Tracks whether "?" was already written: the first parameter gets "?", later ones "&".
        // With only addOrgEmailLink and orgEmailGuideLink set, the result is
        // link?add_account=<encoded>&no_work_email=<encoded>.
        var hasParam = false
        val url = StringBuilder(resp.unifyGuideLink)
        if (resp.addOrgEmailLink != null) {
            hasParam = true
            url.append("?add_account=").append(UrlEncoder.encode(resp.addOrgEmailLink))
        }
        if (resp.dingtalkMail != null) {
            url.append(if (hasParam) "&" else "?")
                .append("ddemail=").append(UrlEncoder.encode(resp.dingtalkMail))
            hasParam = true
        }
        if (resp.dingTalkEmailGuideLink != null) {
            url.append(if (hasParam) "&" else "?")
                .append("know_ddemail_detail=").append(UrlEncoder.encode(resp.dingTalkEmailGuideLink))
            hasParam = true
        }
        // This is the last parameter, so hasParam is not updated.
        if (resp.orgEmailGuideLink != null) {
            url.append(if (!hasParam) "?" else "&")
                .append("no_work_email=").append(UrlEncoder.encode(resp.orgEmailGuideLink))
        }

        // The whole guide URL becomes a single encoded pageUrl value inside a hybrid panel URI.
        var bizURI = "dingtalk://dingtalkclient/action/im_open_hybrid_panel?" +
                "panelHeight=" + UrlEncoder.encode("percent50") +
                "&hybridType=" + "online" +
                "&pageUrl=" + UrlEncoder.encode(url.toString())

        if (!TextUtils.isEmpty(bizURI)) {
            val dtURI = Uri.parse(bizURI)
            val pageUrl: String? = dtURI.getQueryParameter("pageUrl")
            val appId: String? = dtURI.getQueryParameter("appId")
            val hybridType: String? = dtURI.getQueryParameter("hybridType")

            // Keeps every query parameter of the panel URI, giving for example
            // open_mini_app?panelHeight=percent50&hybridType=online&pageUrl=<enc>&ddMode=float&containerType=online&page=<enc>&miniAppId=111.
            val smallAppUri = DDStringBuilder("dingtalk://dingtalkclient/action/open_mini_app?")
            smallAppUri.append(dtURI.encodedQuery)
            if (bizURI.contains("im_open_hybrid_modal")) {
                smallAppUri.append("&ddMode=pop")
            } else if (bizURI.contains("im_open_hybrid_panel")) {
                smallAppUri.append("&ddMode=float")
            }
            if (!TextUtils.isEmpty(hybridType)) {
                smallAppUri.append("&containerType=").append(hybridType)
            }
            if (!TextUtils.isEmpty(pageUrl)) {
                // getQueryParameter returns the decoded value, so the value is encoded again
                // before it is appended.
                smallAppUri.append("&page=").append(UrlEncoder.encode(pageUrl))
            }
            // The panel URI built above carries no appId, so the fallback id is appended.
            smallAppUri.append("&miniAppId=").append(if (TextUtils.isEmpty(appId)) "111" else appId)

            bizURI = smallAppUri.toString()
        }

        return bizURI
    }
}
