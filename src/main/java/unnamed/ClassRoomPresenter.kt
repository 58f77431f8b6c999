/*
 * Routes the classroom page's intent action to the conference engine. A create request is checked
 * before a join request, and both use the same callback: on success it shows the running page, and
 * on failure it toasts the error and finishes the activity. With neither request, an existing
 * current session is shown; otherwise the activity closes. A permission grant is only logged,
 * while a denial turns off whichever of the current session's microphone or camera lacks its
 * permission.
 */
package unnamed

import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.tele.mozi.activity.ClassRoomMainActivity
import com.alibaba.android.teleconf.mozi.activity.TeleConfIntentAction

/**
 * Runs the classroom page's action: creates or joins the class's conference, then shows the
 * running page; without an action it shows the session going on, or closes.
 */
class ClassRoomPresenter(private val activity: ClassRoomMainActivity) {

    fun handleAction(action: TeleConfIntentAction?) {
        val create = action?.createConfIntent
        val join = action?.joinConfIntent
        when {
            // When the action carries both requests, create wins. The request built here goes to
            // createConf along with the callback that ConfEngine.callOut returns for that request
            // and the running-page callback.
            create != null -> ConfUtils.buildCreateRequest(create).let { ConfEngine.getInstance().createConf(it, ConfEngine.callOut(it, openRunning())) }
            join != null -> ConfEngine.getInstance().joinConf(ConfUtils.buildJoinRequest(join), openRunning())
            SessionManager.currentSession() != null -> activity.showRunning()
            else -> activity.finish()
        }
    }

    private fun openRunning(): DDCallback<IConfSession> = object : DDCallback<IConfSession> {
        override fun onSuccess(result: IConfSession?) {
            activity.showRunning()
        }

        override fun onFail(error: ErrorInfo?) {
            ActivityUtils.showToast(error?.message)
            activity.finish()
        }
    }

    fun onPermissionGranted() {
        TeleLog.info("ClassRoomPresenter", "media permission granted")
    }

    /** Without the permission, the microphone or camera it covers is closed. */
    fun onPermissionDenied() {
        val session = SessionManager.currentSession() ?: return
        // Without a session there is nothing to close. Each device is switched off only if its own
        // permission is missing and it is currently on.
        if (!activity.hasMediaPermissions()) {
            if (!PermissionUtils.hasPermission(activity, android.Manifest.permission.RECORD_AUDIO) && session.isMicOpen) {
                session.toggleMic(false, ConfMember.StateCause.Self)
            }
            if (!PermissionUtils.hasPermission(activity, android.Manifest.permission.CAMERA) && session.isCameraOpen) {
                session.toggleCamera(false)
            }
        }
    }
}
