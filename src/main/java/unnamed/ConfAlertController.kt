/*
 * Shows conference notices for one session. Nested callbacks receive a looked-up McsUserInfo and
 * pass the member's nickname to NotifyManager as a state change, join or leave; a failed lookup is
 * only logged. useStrategy weighs member count against attendance protection, showMessage keeps at
 * most one message dialog and reuses it, and handleChangeScene passes a scene attribute to
 * SceneChangeHelper. confSession is mutable, so each check reads the current session.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.mozi.`object`.McsUserInfo

/**
 * Conference alert dialogs and member join/leave notices.
 */
class ConfAlertController(var confSession: IConfSession?, val rootView: View?, val enableLargeScreenUnify: Boolean) {

    /**
     * Posts a generic member-state-changed notice; a null result posts nothing.
     */
    class UserNickCallback : DDCallback<Any> {
        override fun onSuccess(data: Any?) {
            (data as McsUserInfo?)?.let {
                NotifyManager.getInstance().notifyMemberStateChanged(it.nick)
            }
        }

        override fun onFail(failure: ErrorInfo2) {
            DDLog.logError(TAG, StringConcatUtils.concat(arrayOf("get user profile failed, ", ErrorInfo2.describe(failure))))
        }
    }
    class ActiveUserCallback : DDCallback<Any> {
        override fun onSuccess(data: Any?) {
            (data as McsUserInfo?)?.let {
                NotifyManager.getInstance().notifyMemberJoined(it.nick)
            }
        }

        override fun onFail(failure: ErrorInfo2) {
            DDLog.logError(TAG, StringConcatUtils.concat(arrayOf("get user profile failed, ", ErrorInfo2.describe(failure))))
        }
    }
    class AttendStateCallback(private val controller: ConfAlertController, private val event: ConfMember.StateChangeEvent) : DDCallback<Any> {
        /**
         * Notifies only when a user came back and attend notices are not disabled for the current
         * session. A null attend state ends the callback, and states other than Leaved and Active
         * are ignored.
         */
        override fun onSuccess(data: Any?) {
            val user = data as McsUserInfo?
            if (user != null && !ConfUtils.isAttendNotifyDisabled(controller.confSession)) {
                when (event.member.attendState ?: return) {
                    ConfMember.AttendState.Leaved -> NotifyManager.getInstance().notifyMemberLeft(user.nick)
                    ConfMember.AttendState.Active -> NotifyManager.getInstance().notifyMemberJoined(user.nick)
                    else -> {}
                }
            }
        }
        override fun onFail(failure: ErrorInfo2) {
            DDLog.logError(TAG, StringConcatUtils.concat(arrayOf("get user profile failed, ", ErrorInfo2.describe(failure))))
        }
    }

    val skipCheck = SessionGrayFlags.isVideoConfLiveEnabled()
    /**
     * True if either gray check passes for the session.
     */
    val needShowAlert = lazyU { ConfGrayUtils.isMemberChantToNodeEnabled(this.confSession) || SessionGrayFlags.isCancelAllSeeHimEnabled(confSession) }
    /**
     * Zero or less switches off the count check in useStrategy.
     */
    private var memberThreshold = ConferenceFeatureFlags.getEntryConfToastLimit()
    /**
     * The dialog that showMessage reuses. The field keeps it after dismissal until a new one
     * replaces it.
     */
    private var dialog: AlertDialog? = null

    /**
     * Alert when the member count exceeds the threshold or attendance protection is not active.
     */
    internal fun useStrategy(): Boolean {
        val hadProtection = AttendanceHider.hasProtection(confSession)
        // With no positive threshold, only protection decides: alert exactly when there is none.
        if (memberThreshold <= 0) {
            return !hadProtection
        }
        // Both branches apply the same rule and differ only in how members are counted. For
        // example, with a threshold of 50, 60 members gives true even with protection, while 40
        // members gives true only without it.
        return if (ConferenceFeatureFlags.isInvokeFrequentOptimizeEnabled()) {
            val number = ConfMemberChecks.getMemberCount(confSession)
            (number > memberThreshold) || !hadProtection
        } else {
            // A null session or member list counts as zero members.
            val number = confSession ?.getMemberList(null) ?.size ?: 0
            (number > memberThreshold) || !hadProtection
        }
    }

    internal fun showMessage(message: String?) {
        // Updates the visible dialog's text instead of stacking a second dialog.
        if (dialog?.isShowing == true) {
            dialog?.setMessage(message)
        } else {
            dialog?.dismiss()
            val context = rootView ?.context
            // With this flag on, an inactive or missing context shows nothing and leaves the old,
            // dismissed dialog in the field.
            if (ConferenceFeatureFlags.isPsntDialogNullContextFixEnabled() && !ActivityUtils.isContextActive(context)) {
                return
            }
            // The button has no listener, so it only closes the dialog.
            dialog = DialogBuilders.create(context).setMessage(message)
                .setPositiveButton(ResourceIds3.StringIds.dt_common_i_know, null).show()
        }
    }

    internal fun handleChangeScene(event: ConfMember.StateChangeEvent) {
        // A null root view passes a null context. The scene value comes from the event's
        // change_scene attribute and may be null.
        SceneChangeHelper.handleChangeScene(rootView ?.context,
            event.attributes2?.get(EVENT_ATTR_CHANGE_SCENE))
    }

    fun registerListeners() {
        dialog?.dismiss()
    }

    companion object {
        private const val TAG = "TeleRunningMemberStateCenterV3"
        private const val EVENT_ATTR_CHANGE_SCENE = "change_scene"
    }
}
