/*
 * Both public calls first get the invitation text through loadShareText, which asks the session's
 * share service and hands the text to a callback on the main thread. shareToChat then opens the
 * forward page with the text as a plain-text send, and copyToClipboard puts it on the clipboard
 * and shows a toast. A missing service, a failed request or an empty text ends in the
 * share-failure notice, and the callback is not called.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.alibaba.android.dingtalkim.activities.MsgForwardActivity
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.ShareService
import com.alibaba.android.mozisdk.utils.DDCallback

/**
 * Sharing a meeting's invitation text (the share service's message, or its link): into a chat
 * through the forward page, or onto the clipboard.
 */
object ShareDialogUtils {

    @JvmStatic
    fun shareToChat(activity: Activity?, session: IConfSession?) {
        // A null activity ends the call silently, with no failure notice.
        val context = activity ?: return
        loadShareText(session) { text ->
            if (ActivityUtils.isActivityAlive(context)) {
                val intent = Intent(context, MsgForwardActivity::class.java)
                    .setAction(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text)
                    .putExtra("from_share", false)
                context.startActivity(intent)
            }
        }
    }

    @JvmStatic
    fun copyToClipboard(activity: Activity?, session: IConfSession?) {
        val context = activity ?: return
        // Unlike shareToChat, this path makes no liveness check. A missing clipboard service skips
        // the copy, but the toast is still shown.
        loadShareText(session) { text ->
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.setPrimaryClip(ClipData.newPlainText("conf", text))
            NotifyManager.getInstance().commonNotify(R.string.dt_conf_share_conf_to_copy_toast)
        }
    }

    private fun loadShareText(session: IConfSession?, onText: (String) -> Unit) {
        val service = session?.getAPI(ShareService::class.java)
        if (service == null) {
            NotifyManager.getInstance().commonNotify(R.string.and_share_fail)
            return
        }
        service.getShareInfoV2(object : DDCallback<ShareService.ShareInfoV2> {
            override fun onSuccess(info: ShareService.ShareInfoV2?) {
                // The message is used when it is non-empty, otherwise the link. For example,
                // shareMsg "" and shareLink "x" give "x"; if both are null the result is null,
                // which leads to the failure notice.
                val text = info?.shareMsg?.takeIf { it.isNotEmpty() } ?: info?.shareLink
                if (text.isNullOrEmpty()) {
                    NotifyManager.getInstance().commonNotify(R.string.and_share_fail)
                } else {
                    // onText always runs through the main-thread handler, so callers can start
                    // activities and touch the UI from it.
                    MainThreadHandler.getInstance().post { onText(text) }
                }
            }

            override fun onFail(failure: ErrorInfo2?) {
                NotifyManager.getInstance().commonNotify(R.string.and_share_fail)
            }
        })
    }
}
