/*
 * Gates the opening of links from mail. The URL host is checked against a built-in domain pattern,
 * then a configured white-domain pattern, then whether it belongs to the same company as the mail
 * account. A host that passes any check opens directly; otherwise a confirmation dialog shows the
 * URL and two warning texts, and the link opens only if the user continues. The method returns
 * true when the link was opened or the dialog shown, and false for a missing context, URI or host,
 * a non-Activity context, or any thrown error.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.alibaba.alimei.mail.account.MailDialogManager
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import java.util.regex.Pattern

object MailSecurityUtils {

    /**
     * The leading (\\.|^) and the trailing $ make a host match only when it equals a listed domain
     * or ends with a dot followed by one. So net.cn and mail.net.cn match, while mynet.cn and
     * net.cn.other.example do not.
     */
    private const val INTERNAL_DOMAIN_PATTERN = "(\\.|^)(((loan-site|shop-site|mall-site|cloud-site|pay-site|trade-site|wholesale-site|trade-internal|fintech-internal|logistics-site|logistics-internal|chat-site|software-site|ads-site|image-site|cdn-site|shop-cdn|partner-one|partner-two|partner-three|partner-four|partner-five)\\.example)|(short-link\\.example)|(os-internal\\.example)|(reviews-site\\.example)|(global-shop\\.example)|(net\\.cn)|(pay-alias\\.example)|(pay-short\\.example)|(filing\\.registrar-site\\.example)|(partner-six\\.example)|(yahoo\\.(com|com\\.cn))|(academy-site\\.example)|(tech-forum\\.example)|(software-internal\\.example)|(cloud-internal\\.example)|(intranet-site\\.example)|((portal|finance|expense|purchase|ops)\\.trade-corp\\.example)|(club\\.trade-tech\\.example)|(tickets-site\\.example)|(docs\\.fintech-site\\.example)|(notes\\.fintech-site\\.example)|(review\\.pay-site\\.example)|(review\\.fintech-site\\.example)|(review\\.fintech-group\\.example)|(kb-others\\.maps-site\\.example))\$"

    @JvmStatic
    fun handleUrlJump(context: Context?, accountName: String?, uri: Uri?): Boolean {
        if (context == null) {
            AppLog.log("MailSecurityUtils", "handleUrlJump fail for context null")
            return false
        }
        if (uri == null) {
            AppLog.log("MailSecurityUtils", "handleUrlJump fail for uri null")
            return false
        }
        // A dialog may be shown, and that needs an Activity context.
        if (context !is Activity) {
            AppLog.log("MailSecurityUtils", "handleUrlJump fail for context is not activity")
            return false
        }
        try {
            val host = uri.host
            if (host == null) {
                AppLog.log("MailSecurityUtils", "handleUrlJump fail for host null, uri: $uri")
                return false
            }
            var isMatch = Pattern.compile(INTERNAL_DOMAIN_PATTERN).matcher(host).find()
            AppLog.log("MailSecurityUtils", "uri: $uri, is first match: $isMatch")
            if (!isMatch) {
                val configWhiteDomain = ConfigCenter.getWhiteDomainPattern()
                if (!TextUtils.isEmpty(configWhiteDomain)) {
                    // The configured pattern is searched with find(), so it matches anywhere in
                    // the host unless the pattern carries its own anchors.
                    isMatch = Pattern.compile(configWhiteDomain).matcher(host).find()
                }
                AppLog.log("MailSecurityUtils", "uri: $uri, configWhiteDomain: $configWhiteDomain, is second match: $isMatch")
            }
            if (!isMatch) {
                isMatch = MailSameCompanyHelper.getInstance().isSameCompany(host, accountName)
                AppLog.log("MailSecurityUtils", "ismatch friend domain: $isMatch")
            }
            if (!isMatch) {
                // The three %s slots in the HTML take the full URL and the two description
                // strings, and openUrl runs only from the continue button's listener.
                MailDialogManager.getInstance().showConfirmDialog(
                    context,
                    context.getString(ResourceIds.string.dt_cmail_visit_out_site),
                    Html.fromHtml(java.lang.String.format("""<div class="e_d_content_wrap e_l_component_wrap">
    <div class="e_fc_tab" style="word-break: break-all;line-height: 20px; overflow-y: auto;max-height: 68px;">
        %s
    </div>
    <div class="e_fs14" style="padding: 20px 0;line-height: 20px" data-spm-anchor-id="0.0.0.i2.4c972884lMpTNm">
        %s
    </div>
    <div class="e_fc_label" style="line-height: 20px">
        %s
    </div>
</div>""", uri.toString(), context.getString(ResourceIds.string.dt_cmail_visit_out_site_desc1), context.getString(ResourceIds.string.dt_cmail_visit_out_site_desc2))),
                    context.getString(ResourceIds.string.dt_cmail_continue_visit),
                    context.getString(ResourceIds.string.dt_cmail_stop_visit),
                    View.OnClickListener {
                        MainModuleInterface.getInstance().openUrl(context, uri, null)
                    }
                )
            } else {
                MainModuleInterface.getInstance().openUrl(context, uri, null)
            }
            return true
        } catch (t: Throwable) {
            AppLog.logException("MailSecurityUtils", "handleUrlJump error", "handleUrlJump exception", t)
            return false
        }
    }
}
