/*
 * Shows a non-cancelable dialog that asks the user to confirm starting a group photo, then sends
 * the start request for the current conference. The confirm handler first checks the
 * GroupPhotoManager's startPending flag and its state. It then sets startPending and sends a
 * MoziStartGroupPhotoModel through the manager's rpc. The request is wrapped in a StartCallback
 * that receives the manager, the request start time and a local result callback. A failure that
 * carries a message is shown as a notification, and a success does nothing here. The cancel button
 * has no listener, so it only closes the dialog.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.os.SystemClock

import com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager
import com.alibaba.android.teleconf.sdk.idl.MoziStartGroupPhotoModel

import kotlin.jvm.JvmStatic

class GroupPhotoLauncher {

    companion object {
        @JvmStatic
        fun show(
            context: Context,
            groupPhotoManager: GroupPhotoManager
        ) {
            DialogBuilders.newBuilder(context)
                .setTitle(StringResources.getString(R.string.dt_conf_group_photo_title))
                .setCancelable(false)
                .setMessage(StringResources.getString(R.string.dt_conf_group_photo_start_alert, "5"))
                .setPositiveButton(
                    StringResources.getString(R.string.dt_conf_group_photo_start_confirm),
                    object : DialogInterface.OnClickListener {

                        override fun onClick(
                            dialog: DialogInterface?,
                            which: Int
                        ) {
                            // Passed on to StartCallback. A success needs no action here, and a
                            // failure is shown only when its ErrorInfo2 has a non-null message.
                            val callback: DDCallback<Any> = object : DDCallback<Any> {
                                override fun onSuccess(o: Any?) {
                                }

                                override fun onFail(code: ErrorInfo2?) {
                                    code?.message?.let {
                                        NotifyManager.getInstance()
                                            .commonStringNotify(it)
                                    }
                                }
                            }
                            // 合照请求进行中时不重复发起
                            if (!groupPhotoManager.startPending) {
                                // Starting while still Collecting is unexpected. This path asserts
                                // and returns before startPending is set, so a later confirm can try
                                // again.
                                if (groupPhotoManager.state == GroupPhotoManager.State.Collecting) {
                                    AssertUtils.assertTrue(
                                        false,
                                        "GroupPhotoManager.mergeGroupPhoto: unexpected"
                                    )
                                    return
                                }
                                // Set before the request is sent, so further confirms skip the
                                // whole block while the flag stays true; nothing in this method
                                // clears it.
                                groupPhotoManager.startPending = true
                                // elapsedRealtime is a monotonic clock, so the start time given to
                                // StartCallback is not shifted by wall-clock changes.
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val groupPhotoApi = groupPhotoManager.rpc
                                val model = MoziStartGroupPhotoModel()
                                // Each start request gets a fresh request id from RpcHelper, and
                                // the conference id comes from the manager's session.
                                model.requestId = RpcHelper.generateRequestIdV3()
                                model.conferenceId = groupPhotoManager.mConfSession.confId
                                groupPhotoApi.startGroupPhoto(
                                    model,
                                    GroupPhotoManager.StartCallback(
                                        groupPhotoManager,
                                        elapsedRealtime,
                                        callback
                                    )
                                )
                            }
                        }
                    }
                )
                .setNegativeButton(
                    R.string.dt_common_cancel,
                    null
                )
                .show()
        }
    }
}
