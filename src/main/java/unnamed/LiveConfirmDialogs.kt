/*
 * Each function shows a dialog only for a non-null context whose activity is alive; otherwise it
 * returns without calling back. The pause dialog's confirm button stops the session's live. The
 * agreement dialog's confirm button marks the session's manager as agreed, and its terms button
 * opens the terms page without calling back.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback

/**
 * The meeting live's confirmations: pausing the live, and agreeing to the live terms before it
 * starts. The callback hears only a confirmed choice.
 */
object LiveConfirmDialogs {

    @JvmStatic
    fun showPauseLiveDialog(context: Context?, session: IConfSession?, callback: DDCallback<Any?>?) {
        if (context == null || !ActivityUtils.isActivityAlive(context)) {
            return
        }
        DialogBuilders.newBuilder(context)
            .setMessage(R.string.dt_conf_live_pause_confirm)
            .setPositiveButton(R.string.dt_conf_live_cmd_stop, DialogInterface.OnClickListener { _, _ ->
                ConfLiveManager.get(session)?.stopLive()
                // Success is reported even when ConfLiveManager.get finds no manager for the
                // session. The callback therefore cannot tell whether stopLive ran.
                callback?.onSuccess(null)
            })
            .setNegativeButton(R.string.dt_common_cancel, null)
            .show()
    }

    @JvmStatic
    fun showLiveAgreementDialog(context: Context?, session: IConfSession?, callback: DDCallback<Any?>?) {
        if (context == null || !ActivityUtils.isActivityAlive(context)) {
            return
        }
        DialogBuilders.newBuilder(context)
            .setMessage(R.string.dt_conf_live_user_agreement_description_settings)
            .setPositiveButton(R.string.dt_conf_live_ding_agreement, DialogInterface.OnClickListener { _, _ ->
                ConfLiveManager.get(session)?.agreed = true
                // As with pausing, success is reported even if no manager was found and agreed was
                // never set.
                callback?.onSuccess(null)
            })
            .setNeutralButton(R.string.dt_conf_live_terms, DialogInterface.OnClickListener { _, _ ->
                ConfLiveManager.openLiveAgreement(context)
            })
            .setNegativeButton(R.string.dt_common_cancel, null)
            .show()
    }
}
