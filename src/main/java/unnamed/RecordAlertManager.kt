/*
 * Announces that someone is recording the conference. Between onStart and onStop it listens to
 * RecordService for cloud-status and local-recorder changes, recomputes whether recording is
 * active, and schedules a single alert 200 ms later. When the alert runs, it uses the cloud-record
 * alert if the recorder is the local user and the others-record handler otherwise. setActivity
 * must supply an active activity, because both scheduling and running check it.
 */
package unnamed

import android.app.Activity
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.record.RecordService

/**
 * 录制通知 播报
 */
class RecordAlertManager : BaseComponent(), RecordService.OnCloudRecordStatusChangeListener, RecordService.OnLocalRecordMemberChangeListener {
    private val recordServiceLazy = lazyU<RecordService> { session.getAPI(RecordService::class.java) }
    /**
     * One shared instance, so removeCallbacks can cancel an earlier posting of it.
     */
    private val alertRunnableLazy = lazyU<Runnable> {
        Runnable {
            if (!ActivityUtils.isActive(activity)) {
                DoraemonLogger.logIfNotEmpty("RecordAlertManager", "showOnMainThreadRunnable: activity not active")
                return@Runnable
            }
            // With no recorder there is no alert, but the flag is still cleared below.
            recorderUid?.let {
                if (it == session.getSelf().uid) {
                    cloudAlert.handleAlert()
                } else {
                    localAlert.handleAlert()
                }
            }
            needShowAlert = false
        }
    }
    private val cloudAlertLazy = lazyU<CloudRecordStartAlert> { CloudRecordStartAlert() }
    /**
     * Shares this manager's recordService and cloud alert instance.
     */
    private val localAlertLazy = lazyU<OthersRecordAlertHandler> { OthersRecordAlertHandler(session, recordService, cloudAlert) }

    private val recordService: RecordService
        get() = recordServiceLazy.value
    internal val alertRunnable: Runnable
        get() = alertRunnableLazy.value
    private val cloudAlert: CloudRecordStartAlert
        get() = cloudAlertLazy.value
    private val localAlert: OthersRecordAlertHandler
        get() = localAlertLazy.value

    private var activity: Activity? = null
    private var needShowAlert = false

    companion object {
        /**
         * 录制隐私开关
         */
        fun isRecordPrivacyEnabled(session: IConfSession?): Boolean {
            return session?.sessionConfig?.getProperty(SessionConfig.GrayKey.RECORD_PRIVACY_ENABLED) == true
        }
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
        // Reading cloudAlert and localAlert here creates them, and creating localAlert also
        // resolves recordService from the session.
        cloudAlert.activity = activity
        localAlert.activity = activity
    }

    override fun onStart() {
        super.onStart()
        recordService.registerOnCloudRecordStatusChangeListener(this)
        recordService.registerOnLocalRecordMemberChanged(this)
        // Checks once at start, so a recording already in progress is announced and not only later
        // changes.
        handleRecordStateChange()
    }

    override fun onStop() {
        super.onStop()
        recordService.unregisterOnCloudRecordStatusChangeListener(this)
        recordService.unregisterOnLocalRecordMemberChanged(this)
    }

    override fun onLocalRecordStarted(startRecordMember: ConfMember) {
        handleRecordStateChange()
    }

    override fun onLocalRecordStopped(stopRecordMember: ConfMember) {
        handleRecordStateChange()
    }

    override fun onCloudRecordStatusChange(oldStatus: RecordService.CloudRecordStatus, newStatus: RecordService.CloudRecordStatus) {
        // Other cloud states are ignored.
        if (newStatus.state == RecordService.CloudRecordState.Recording || newStatus.state == RecordService.CloudRecordState.Stopped) {
            handleRecordStateChange()
        }
    }

    private fun handleRecordStateChange() {
        ConfAssert.assertMainThread("RecordAlertManager.handleRecordStateChange")
        needShowAlert = isRecording()
        checkNeedShowAlert()
    }

    /**
     * 检测是否需要播报
     */
    fun checkNeedShowAlert() {
        // Cancels any pending alert first. A burst of changes within 200 ms then yields at most
        // one alert, and a stop right after a start cancels the pending one.
        MainThreadHandler.getInstance().removeCallbacks(alertRunnable)
        if (!ActivityUtils.isActive(activity)) {
            DoraemonLogger.logIfNotEmpty("RecordAlertManager", "checkNeedShowAlert: activity not active")
            return
        }
        if (needShowAlert) {
            // The runnable checks the activity again, since it may stop being active during the
            // delay.
            MainThreadHandler.getInstance().postDelayed(alertRunnable, 200)
        }
    }

    /**
     * 是否正在录制中
     */
    private fun isRecording(): Boolean {
        // Cloud recording counts when a recorder uid is set; otherwise any local recording member
        // counts.
        if (recordService.cloudRecordStatus.recorderUid != null) {
            return true
        } else if (recordService.localRecordMembers.isNotEmpty()) {
            return true
        }
        return false
    }

    /**
     * 获取录制者ID
     */
    private val recorderUid: String? get() {
        // The cloud recorder takes precedence; otherwise this is the first local recording
        // member's uid, or null if there is none.
        return recordService.cloudRecordStatus.recorderUid ?: recordService.localRecordMembers.firstOrNull()?.uid
    }
}
