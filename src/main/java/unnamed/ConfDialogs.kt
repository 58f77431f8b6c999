/*
 * Builds two conference dialogs from the shared dialog builder. One offers to open the camera and
 * reports to a callback. The other shows a tip whose text depends on the video effect type.
 * Neither dialog appears when there is no session.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.biz.videoeffect.VideoEffectType

object ConfDialogs {

    @JvmStatic
    fun showCameraCloseDialog(confSession: IConfSession?, activity: DingtalkBaseActivity, callback: DDCallback<Any>) {
        // With no session, or with the camera already open, there is nothing to ask, so the
        // callback succeeds at once with a null result.
        if (confSession == null || confSession.isCameraOpen) {
            CallbackUtils2.notifySuccess(callback, null)
            return
        }

        val builder = DialogBuilders.newBuilder(activity)
        builder.setTitle("")
                .setMessage(ResourceUtils.getString(R.string.dt_conf_beautify_camera_close_tips))
                .setPositiveButton(ResourceUtils.getString(R.string.dt_open_camera), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // The callback is handed to the camera helper, which reports the outcome.
                        // The cancel button below only dismisses the dialog, so the callback hears
                        // nothing on cancel.
                        ConfViewActionHelper.openCameraWithConfirm(confSession, activity as Activity, activity.supportFragmentManager, callback)
                        builder.dismiss()
                    }
                })
                .setNegativeButton(ResourceUtils.getString(R.string.dt_common_cancel), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        builder.dismiss()
                    }
                })
                .setCancelable(true)
                .show()

    }

    @JvmStatic
    fun showVideoEffectTip(confSession: IConfSession?, activity: DingtalkBaseActivity, effectType: VideoEffectType) {
        confSession?.let {
            val builder = DialogBuilders.newBuilder(activity)
            builder.setTitle("")
                    .setMessage(ResourceUtils.getString(if (effectType == VideoEffectType.Beautify) R.string.dt_conf_face_beauty_audio_conf_tips else R.string.dt_conf_virtual_audio_conf_tips))
                    .setPositiveButton(ResourceUtils.getString(R.string.dt_common_i_know), DismissClickListener)
                    .setCancelable(true)
                    .show()
        }
    }

    /**
     * Holds no state and is shared by every tip dialog; it dismisses whichever dialog was clicked.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
