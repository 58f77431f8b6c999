/*
 * Shows a one-time, non-cancelable dialog naming another member who is recording the conference,
 * and otherwise hands off to a fallback handler. handleAlert first decides whether the alert is
 * due, then picks the recorder, preferring a cloud recorder over local recorders. It then loads
 * that user's profile asynchronously through RecordingAlertListener, which either builds the
 * dialog on the current activity or runs the fallback. Both dialog buttons write a member
 * attribute to the server so the same conference does not alert again, with rpcRunning allowing
 * only one such request at a time. The activity must be set before the profile result arrives.
 */
package unnamed

import android.content.DialogInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.record.RecordService
import com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfCommonResult
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUpdateMemberAttributesModel
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfMemberAppI
import com.alibaba.android.mozisdk.utils.RequestCallback
import com.alibaba.android.rimet.realm.RealmInterface

class OthersRecordAlertHandler(
        private val confSession: IConfSession,
        private val recordService: RecordService,
        private val fallbackAlertHandler: AlertHandler
): AlertHandler() {
    companion object {
        /**
         * These helpers take the handler explicitly so the nested listener classes can change its
         * private state.
         */
        private fun clearRpcRunning(handler: OthersRecordAlertHandler) {
            handler.rpcRunning = false
        }

        private fun syncRecordAlertCheckedToServer(handler: OthersRecordAlertHandler) {
            // A second button press while a request is pending is logged and dropped; only
            // UpdateAttributesCallback clears the flag.
            if (handler.rpcRunning) {
                DoraemonLogger.logIfNotEmpty("OthersRecordAlertHandler", "syncRecordPrivacyAlertCheckedToServer: running rpc already exist")
                return
            }
            handler.rpcRunning = true
            val service = IdlServiceFactory.getService(MoziConfMemberAppI::class.java)
            val model = MoziUpdateMemberAttributesModel()
            model.requestId = RpcHelper.generateRequestIdV3()
            model.conferenceId = handler.confSession.confId
            model.participantId = handler.confSession.self.sessionId
            // This is the same key and value that handleAlert reads from the self member's
            // attributes to skip the alert.
            model.attributes = mapOf(
                "has_shown_record_alert" to "1"
            )
            service.updateMemberAttributes(model, UpdateAttributesCallback(handler))
        }
    }

    private var alertShown = false

    private var rpcRunning = false

    override fun handleAlert() {
        // Every path that does not end in a dialog runs this, so the fallback handler acts
        // instead.
        val fallbackAction = Runnable { fallbackAlertHandler.handleAlert() }
        // The alert is due only if this handler has not run before, the self attribute is not "1"
        // and the stored int setting is not 1. For example, first call, attribute absent and
        // setting 0 gives true.
        val shouldNotifyCurrentRecordingStatus = if (alertShown) {
            false
        } else {
            val alreadyAlertedInThisConf = confSession.self.attributes?.get("has_shown_record_alert") == "1"
            if (alreadyAlertedInThisConf) {
                false
            } else {
                val realmInterface = RealmInterface.getInstance()
                // A missing instance counts as due, and an absent setting defaults to 0, which is
                // also due.
                realmInterface == null || 1 != realmInterface.getIntOrDefault("video_meeting_recording_remind", 0)
            }
        }
        if (!shouldNotifyCurrentRecordingStatus) {
            fallbackAction.run()
        } else {
            var recorderUidItSelf: String? = null
            var recorderOnCloud: Boolean? = null
            val cloudRecordStatus = recordService.getCloudRecordStatus()
            val cloudRecordOperatorUid = cloudRecordStatus.recorderUid
            // The cloud operator wins unless it is null or the current user; in either of those
            // cases the local recording members are scanned.
            val recorderUid: String? = when {
                cloudRecordOperatorUid != null && confSession.self.uid != cloudRecordOperatorUid -> {
                    recorderOnCloud = true
                    cloudRecordOperatorUid
                }
                else -> {
                    // first local recorder that is not the current user
                    val localRecordMembers = recordService.getLocalRecordMembers()
                    for (im in localRecordMembers) {
                        if (confSession.self.uid != im.uid) {
                            recorderUidItSelf = im.uid
                            break
                        }
                    }
                    // With no other local recorder, recorderOnCloud stays null, which forces the
                    // fallback below.
                    if (recorderUidItSelf != null) {
                        recorderOnCloud = false
                    }
                    recorderUidItSelf
                }
            }
            var recorderUidL: Long? = null
            if (recorderUid != null) {
                // A non-numeric uid gives null here, for example "abc", which leads to the log and
                // the fallback.
                recorderUidL = recorderUid.toLongOrNull()
            }
            if (recorderUidL != null && recorderOnCloud != null) {
                // The listener decides later whether to show the dialog or run the fallback.
                UserInfoLoader.getUserProfile(recorderUidL, RecordingAlertListener(this, fallbackAction, recorderOnCloud))
            } else {
                DoraemonLogger.logIfNotEmpty("OthersRecordAlertHandler", "notifyRecording failed with: recorderUid = [$recorderUid], isCloudRecord = [$recorderOnCloud]")
                fallbackAction.run()
            }
        }
        // Set on every path, even on fallback and before the profile arrives, so any later call
        // goes straight to the fallback.
        alertShown = true
    }

    /**
     * Both outcomes only log and clear the in-flight flag; a failed update is not retried.
     */
    internal class UpdateAttributesCallback(private val handler: OthersRecordAlertHandler): RequestCallback<MoziConfCommonResult>() {
        override fun onLoadSuccess(data: MoziConfCommonResult?) {
            val moziConfCommonResult = data as MoziConfCommonResult?
            DoraemonLogger.logIfNotEmpty("OthersRecordAlertHandler", "OthersRecordAlertHandler.updateMemberAttributes.onLoadSuccess: code = [" + moziConfCommonResult?.code + "], cause = [" + moziConfCommonResult?.cause + "]")
            clearRpcRunning(handler)
        }

        override fun onException(code: String?, reason: String?, cause: Throwable?) {
            DoraemonLogger.logIfNotEmpty("OthersRecordAlertHandler", "OthersRecordAlertHandler.updateMemberAttributes.onException: code = [$code], reason = [$reason], cause = [$cause]")
            clearRpcRunning(handler)
        }
    }

    /**
     * onFinished is the fallback action, and serverRecord chooses between the cloud and local
     * message text.
     */
    internal class RecordingAlertListener(private val handler: OthersRecordAlertHandler, private val onFinished: Runnable, private val serverRecord: Boolean?): ApiEventListener<Any> {
        override fun onDataReceived(data: Any?) {
            val userProfile = data as UserProfileObject?
            val nick = userProfile?.nick
            // A missing profile or empty nickname shows no dialog and falls through to the
            // fallback.
            if (!nick.isNullOrEmpty()) {
                val activity = handler.activity
                // A null or unusable activity is logged and treated like a failed load.
                if (activity != null && ActivityUtils.isActivitySafe(activity)) {
                    val builder = DialogBuilders.create(activity)
                    // Not cancelable, so the user must pick leave or acknowledge, and both write
                    // the attribute to the server.
                    builder
                            .setTitle(R.string.dt_conf_record_remind_title)
                            .setMessage(activity.getString(if (serverRecord!!) R.string.dt_conf_cloud_record_remind_content else R.string.dt_conf_local_record_remind_content, nick))
                            .setCancelable(false)
                            .setNegativeButton(R.string.dt_conf_mozi_leave_conf_message, LeaveClickListener(handler, builder))
                            .setPositiveButton(R.string.dt_common_i_know, AcknowledgeClickListener(handler, builder))
                            .show()
                    return
                }
                DoraemonLogger.logIfNotEmpty("OthersRecordAlertHandler", "doShowRecordingAlert: activity not safe for dialog")
                onFinished.run()
                return
            }
            DoraemonLogger.logIfNotEmpty("OthersRecordAlertHandler", "notifyRecording.getUserProfile failed with: userProfile = [null]")
            onFinished.run()
        }

        override fun onProgress(data: Any?, progress: Int) {}


        /**
         * A profile load failure also runs the fallback.
         */
        override fun onException(code: String?, reason: String?) {
            DoraemonLogger.logIfNotEmpty("OthersRecordAlertHandler", "notifyRecording.getUserProfile.onException: code = [$code], reason = [$reason]")
            onFinished.run()
        }

        /**
         * Sends the attribute update, then leaves the conference, then dismisses the dialog
         * through the builder.
         */
        internal class LeaveClickListener(private val handler: OthersRecordAlertHandler, private val builder: DDAppCompatAlertDialog.Builder): DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                syncRecordAlertCheckedToServer(handler)
                handler.confSession.leave()
                builder.dismiss()
            }
        }

        /**
         * Sends the attribute update and dismisses the dialog; the user stays in the conference.
         */
        internal class AcknowledgeClickListener(private val handler: OthersRecordAlertHandler, private val builder: DDAppCompatAlertDialog.Builder): DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                syncRecordAlertCheckedToServer(handler)
                builder.dismiss()
            }
        }
    }
}
