/*
 * Runs one offline recording session against the server: it creates the minutes, gets a record
 * slot, uploads audio fragments, keeps a heartbeat going, reconnects, and ends the session.
 * Control moves mostly through events. At construction the object subscribes a listener to the
 * event service, and that listener's branches make API calls whose callbacks send further event
 * codes back through the same service. A first start, for example, runs STATUS_CREATE_TOKEN, then
 * preStart, then STATUS_ALLOW_RECORD. Session state (token, taskId, recordId, uip, fragment
 * counter, failure counters, elapsed time) lives in fields shared by every callback. A token must
 * be set before starting or ending does any server work.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalkbase.widgets.dialog.DDBigTextDialog
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesRequest
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesResponse
import com.alibaba.dingtalk.flashminutes.idl.model.EndRecordRequest
import com.alibaba.dingtalk.flashminutes.idl.model.FlashMinutesEndRequest
import com.alibaba.dingtalk.flashminutes.idl.model.GenerateTokenResponse
import com.alibaba.dingtalk.flashminutes.idl.model.HeartbeatRequest
import com.alibaba.dingtalk.flashminutes.idl.model.PreResponse
import com.alibaba.dingtalk.flashminutes.idl.model.QueryUidMinutesResponse
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectRequest
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectResponse
import com.alibaba.dingtalk.flashminutes.idl.model.RecordErrorRequest
import com.alibaba.dingtalk.flashminutes.idl.model.UploadRequest
import com.alibaba.dingtalk.flashminutes.monitor.param.EventCategory
import com.alibaba.dingtalk.flashminutes.offline.IFlashMinutesQueryRecord
import com.alibaba.dingtalk.flashminutes.offline.activity.OfflineFlashMinutesCountDownActivity
import com.alibaba.dingtalk.flashminutes.offline.activity.OfflineFlashMinutesRecordActivity
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventListener
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventService
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import com.alibaba.dingtalk.flashminutes.offline.floatwindow.window.HandlerTimer
import com.alibaba.dingtalk.flashminutes.offline.server.IOfflineFlashMinutesRecordServerService
import com.alibaba.dingtalk.flashminutes.offline.server.heartbeat.IOfflineFlashMinutesReconnect
import com.alibaba.dingtalk.oabase.OAInterface
import com.alibaba.wukong.auth.WKAuthProxy
import unnamed.OfflineFlashMinutesServices.ServiceAccessor.obtainAudioRecordManager
import unnamed.OfflineFlashMinutesServices.ServiceAccessor.obtainEventService
import unnamed.OfflineFlashMinutesServices.ServiceAccessor.obtainFloatWindowService
import unnamed.OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService
import unnamed.OfflineFlashMinutesServices.ServiceAccessor.resetServices

class OfflineFlashMinutesRecordServer : IOfflineFlashMinutesRecordServerService, IOfflineFlashMinutesReconnect {
    /**
     * Filled from bizInfoMap by createOfflineFlashMinutes and broadcast through buildExtras.
     * bizType stays a string: it is parsed with toIntOrNull in some checks and compared as text in
     * others.
     */
    private var bizOrder: String? = null
    private var bizType: String? = null
    private var corpId: String? = null
    /**
     * Counts reconnect requests sent since the last successful reconnect. reconnect() gives up
     * once it reaches 3, and a successful ReconnectCallback or resetState sets it back to 0.
     */
    private var reconnectCount = 0
    /**
     * Counts consecutive failed fragment uploads. Any successful upload sets it to 0. Above 8,
     * sendAudioData stops uploading and reports the connection as failed.
     */
    private var uploadFailCount = 0
    /**
     * Elapsed recording time in milliseconds, built only from recordTimer ticks. It does not
     * advance while the timer is paused or stopped.
     */
    private var recordTime: Long = 0
    /**
     * Holds the interrupt dialog last shown by showInterruptDialog, so that onDestroy can dismiss
     * it.
     */
    private var dialog: DDBigTextDialog? = null
    private var api: FlashMinutesApi = FlashMinutesApi()
    private var errorReporter: FlashMinutesStatusHandler = FlashMinutesStatusHandler()
    private var heartbeat: HeartBeatController = HeartBeatController()
    /**
     * Taken once at construction and used only to subscribe and unsubscribe eventListener. Events
     * themselves are sent through fresh obtainEventService() calls.
     */
    private var eventService: IOfflineFlashMinutesEventService = obtainEventService()
    /**
     * Stays empty until GenerateTokenCallback, setToken or a successful create stores one.
     * startRecord, the CREATE_TOKEN and RECORD_STOP branches, and endMinutesWhenLogOut all test it
     * with isNullOrEmpty, so empty and null are treated the same.
     */
    private var token: String? = ""
    /**
     * Starts at -1 until preStart or reconnect returns a real id. Because -1 is not positive,
     * isIdValid() is true at first, and heartBeat and reconnect return without a request.
     */
    private var recordId: Long? = -1
    private var taskId: Long? = -1
    /**
     * Filled from preStart's stickInfo or reconnect's stickyInfo. It is put into a CorpIdFilter
     * under "uip" on upload, end, heartbeat and reconnect calls, and it goes with every record
     * error report.
     */
    private var uip: String? = ""
    /**
     * Number of the last fragment sent. It starts at -1 so that the pre-increment in sendAudioData
     * gives the first fragment number 0. preStart success, reconnect success and endRecord reset
     * it.
     */
    private var fragNum: Long = -1
    /**
     * Written with the latest code at the top of every listener callback, before the branch runs.
     */
    private var eventCode: OfflineFlashMinutesEventCode = OfflineFlashMinutesEventCode.STATUS_OK

    /**
     * Adds 1000 on each one-second tick. pause leaves recordTime untouched, so three ticks, a
     * pause and two more ticks give 5000.
     */
    private val recordTimer = HandlerTimer(1000L) {
        this.recordTime += 1000
    }

    /**
     * The strategy gets this object as its IOfflineFlashMinutesReconnect. startRecord and
     * startReconnect also reach directly into its handler, delay and index fields.
     */
    private val reconnectStrategy = ReconnectStrategy(this)

    /**
     * Read once at construction. It chooses between the strategy-driven retry in startReconnect
     * and the direct, count-limited reconnect().
     */
    private val reconnectEnabled = FlashMinutesConfig.isReconnectStrategy()

    /**
     * The single dispatcher for session events. Many branches send further codes through the event
     * service, and those codes come back here, so one user action can run through several branches
     * in turn.
     */
    private var eventListener: IOfflineFlashMinutesEventListener = object : IOfflineFlashMinutesEventListener {
        override fun onEventCallback(
            eventCode: OfflineFlashMinutesEventCode,
            data: Map<String, Any?>?,
            errorMsg: String?
        ) {
            this@OfflineFlashMinutesRecordServer.eventCode = eventCode
            when (eventCode) {
                OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN -> {
                    // GenerateTokenCallback stores the token before sending this event. If the
                    // token is still empty, the event becomes CONNECT_FAILED instead of a start.
                    if (this@OfflineFlashMinutesRecordServer.token.isNullOrEmpty()) {
                        obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED)
                        FlashMinutesLogger.log(TAG, "token is null")
                        return
                    }
                    // Type 0 marks a first start, so a successful preStart answers with
                    // STATUS_ALLOW_RECORD, which is handled below.
                    startRecord(0)
                }
                OfflineFlashMinutesEventCode.STATUS_AUTO_PRE_START -> {
                    FlashMinutesLogger.log(TAG, "auto start connect")
                    // The heartbeat and recorder are halted before a fresh preStart with type 2.
                    // Its success event, AUTO_PRE_START_SUCCESS, restarts the heartbeat in the
                    // next branch.
                    heartbeat?.stopHeartBeat()
                    obtainAudioRecordManager().stop()
                    startRecord(2)
                }
                OfflineFlashMinutesEventCode.STATUS_AUTO_PRE_START_SUCCESS -> {
                    FlashMinutesLogger.log(TAG, "auto start connect success")
                    heartBeat()
                }
                OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED -> {
                    // The timer is paused, not stopped, so the elapsed time is kept. Stopping the
                    // recorder makes sendAudioData drop further data, because isRecording becomes
                    // false.
                    recordTimer.pause()
                    obtainAudioRecordManager().stop()
                    FlashMinutesLogger.log(TAG, "connect failed")
                }
                OfflineFlashMinutesEventCode.STATUS_ALLOW_RECORD -> {
                    // The heartbeat starts first, then RECORD_START is announced, and only then
                    // does the elapsed-time timer run.
                    heartBeat()
                    obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_START)
                    recordTimer.start()
                    FlashMinutesLogger.log(TAG, "start record")
                }
                OfflineFlashMinutesEventCode.STATUS_NOT_ALLOW_RECORD -> {
                    // Rewritten as CONNECT_FAILED so that the same timer pause and recorder stop
                    // apply.
                    obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED)
                    FlashMinutesLogger.log(TAG, "STATUS_NOT_ALLOW_RECORD errorMSg:$errorMsg")
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE -> {
                    // The recorder stops before endRecord so that no more fragments are uploaded
                    // against the recordId being closed. endRecord then sends PAUSE_SUCCESS on
                    // success.
                    obtainAudioRecordManager().stop()
                    FlashMinutesLogger.log(TAG, "pause record")
                    endRecord()
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE_SUCCESS -> {
                    FlashMinutesLogger.log(TAG, "pause record success")
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE_FAIL -> {
                    FlashMinutesLogger.log(TAG, "pause record failed")
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME -> {
                    FlashMinutesLogger.log(TAG, "resume record")
                    // Type 1 makes a successful preStart send RESUME_SUCCESS. The timer restarts
                    // only in that branch, so a failed resume keeps it paused.
                    startRecord(1)
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME_SUCCESS -> {
                    recordTimer.start()
                    FlashMinutesLogger.log(TAG, "start record")
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME_FAIL -> {
                    FlashMinutesLogger.log(TAG, "resume record failed")
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_STOP -> {
                    FlashMinutesLogger.log(TAG, "stop record")
                    // Local recording, timer and heartbeat are halted first. Without a token there
                    // is nothing to end on the server, so STOP_FAIL is sent instead of calling
                    // endOfflineFlashMinutes.
                    recordTimer.stop()
                    obtainAudioRecordManager().stop()
                    stopHeartBeat()
                    if (token.isNullOrEmpty()) {
                        obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_FAIL)
                        return
                    }
                    endOfflineFlashMinutes()
                }
                OfflineFlashMinutesEventCode.STATUS_END_OTHER_CLIENT -> {
                    FlashMinutesLogger.log(TAG, "end other client")
                    // Sent by EndOtherClientClickListener. data carries the taskIdList and biz
                    // info built in showInterruptDialog.
                    endMinutes(data)
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS -> {
                    FlashMinutesLogger.log(TAG, "stop success")
                    // The end broadcast carries taskId, bizType and bizOrder from buildExtras.
                    FlashMinutesBroadcaster.sendOfflineEndEvent(buildExtras())
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_FAIL -> {
                    FlashMinutesLogger.log(TAG, "stop record fail")
                }
                OfflineFlashMinutesEventCode.STATUS_NETWORK_ERROR -> {
                    FlashMinutesLogger.log(TAG, "network error")
                    // Unlike a stop, this pauses the timer so the elapsed time survives. The
                    // heartbeat stays off until RECONNECT_SUCCESS restarts it.
                    recordTimer.pause()
                    obtainAudioRecordManager().stop()
                    stopHeartBeat()
                }
                OfflineFlashMinutesEventCode.STATUS_NETWORK_RESUME -> {
                    FlashMinutesLogger.log(TAG, "network resume,start reconnect")
                    // Reconnection goes through the strategy when enabled, otherwise through
                    // reconnect() directly.
                    startReconnect()
                }
                OfflineFlashMinutesEventCode.STATUS_RECONNECTING -> {
                    FlashMinutesLogger.log(TAG, "server reboot,start reconnect")
                    // Same local halt as a network error, except the heartbeat is not stopped
                    // here, and the reconnect starts at once.
                    recordTimer.pause()
                    obtainAudioRecordManager().stop()
                    startReconnect()
                }
                OfflineFlashMinutesEventCode.STATUS_RECONNECT_SUCCESS -> {
                    FlashMinutesLogger.log(TAG, "reconnect success")
                    // ReconnectCallback has already stored the new recordId and uip and reset
                    // fragNum, so the restarted recorder uploads to the new slot from fragment 0.
                    recordTimer.start()
                    obtainAudioRecordManager().start()
                    heartBeat()
                }
                OfflineFlashMinutesEventCode.STATUS_RECONNECT_TIME_OUT -> {
                    FlashMinutesLogger.log(TAG, "reconnect timeout")
                    // The toast shows only when the strategy is disabled. In both cases the
                    // session is then ended on the server.
                    if (!reconnectEnabled) {
                        DtToastTool.showToast(ResourceUtils.getString(R.string.dt_flash_minutes_connection_timeout), 0)
                    }
                    recordTimer.stop()
                    obtainAudioRecordManager().stop()
                    stopHeartBeat()
                    endOfflineFlashMinutes()
                }
                OfflineFlashMinutesEventCode.STATUS_COUNTDOWN_STOP -> {
                    FlashMinutesLogger.log(TAG, "exit countdown")
                    // The session is ended only if the recorder is not running, for example when
                    // the countdown is left before recording began.
                    if (!obtainAudioRecordManager().isRecording()) {
                        endMinutesWhenLogOut()
                    }
                }
                OfflineFlashMinutesEventCode.STATUS_TELE_ING -> {
                    FlashMinutesLogger.log(TAG, "telephone calling")
                    // Handled like a pause, through endRecord, with the occupying cause reported
                    // as a category. The conference branch below does the same.
                    obtainAudioRecordManager().stop()
                    endRecord()
                    FlashMinutesErrorReporter.reportCategory(EventCategory.TELEPHONE_OCCUPY)
                }
                OfflineFlashMinutesEventCode.STATUS_CONF_ING -> {
                    FlashMinutesLogger.log(TAG, "has meeting")
                    obtainAudioRecordManager().stop()
                    endRecord()
                    FlashMinutesErrorReporter.reportCategory(EventCategory.MEETING_OCCUPY)
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_ERROR -> {
                    // Treated as a pause: the record slot is ended but the token is kept.
                    FlashMinutesLogger.log(TAG, "record error")
                    obtainAudioRecordManager().stop()
                    endRecord()
                }
                OfflineFlashMinutesEventCode.STATUS_LOGIN_OUT -> {
                    FlashMinutesLogger.log(TAG, "account login out")
                    // endMinutesWhenLogOut resets the services whether the server call succeeds or
                    // fails.
                    stopHeartBeat()
                    recordTimer.stop()
                    endMinutesWhenLogOut()
                }
                OfflineFlashMinutesEventCode.STATUS_RECORD_TIMEOUT -> {
                    // Halts locally only. No server end request is made in this branch.
                    FlashMinutesLogger.log(TAG, "record timeout")
                    stopHeartBeat()
                    recordTimer.stop()
                    obtainAudioRecordManager().stop()
                }
                else -> {
                }
            }
        }
    }

    init {
        // The same listener instance is unsubscribed in onDestroy. Without that, events would keep
        // reaching this object after destruction.
        eventService.subcribeOfflineFlashMinutesEvent(eventListener)
    }

    /**
     * Validates biz info, sends a create request, and on success stores the token and taskId and
     * opens either the countdown or the record screen. Recording starts later, when those screens
     * drive further events.
     */
    override fun createOfflineFlashMinutes(bizInfoMap: Map<String, String>?) {
        val isLimitSameClientCreate = FlashMinutesConfig.isLimitSameClientCreate()
        // When the config limits creation from the same client, a non-empty token means a session
        // already exists, so creation is refused with a toast.
        if (isLimitSameClientCreate && !token.isNullOrEmpty()) {
            FlashMinutesLogger.log(TAG, "[createOfflineFlashMinutes] failed: has exist record")
            DtToastTool.showToast(ResourceUtils.getString(R.string.dt_flash_minutes_offline_record_exist), 0)
            return
        }
        bizOrder = bizInfoMap?.get("bizOrder")
        var bizCorpId = bizInfoMap?.get("corpId")
        bizType = bizInfoMap?.get("bizType")
        // For the OfflineFlashMinutes biz type with no corpId given, the corpId of the current
        // user's organisation is looked up. A given corpId is kept as is.
        if (bizType != null && bizType?.toIntOrNull() == OfflineFlashMinutesBizType.OfflineFlashMinutes.type && bizCorpId.isNullOrEmpty()) {
            val uid = OAInterface.getInstance().getCurrentUid(ResourceUtils.context)
            bizCorpId = OAInterface.getInstance().getCorpId(uid)
        }
        corpId = bizCorpId
        // Checked after the corpId lookup. showError("0") goes to ErrorHandler, because only one
        // special code gets its own toast.
        if (bizOrder.isNullOrEmpty() || bizType.isNullOrEmpty()) {
            DtToastTool.showToast(ResourceUtils.getString(R.string.dt_flash_minutes_params_error), 0)
            showError("0")
            FlashMinutesLogger.log(TAG, "params is empty")
            return
        }
        val request = CreateFlashMinutesRequest()
        request.businessType = bizType?.toIntOrNull()
        // audioFormat 1 and clientType 5 are fixed. queryRecordingFlashMinutes compares server
        // details against this same clientType value.
        request.audioFormat = 1
        request.clientVersion = ActivityUtils.getVersionName(ResourceUtils.context)
        request.clientType = 5
        // A missing title falls back to FlashMinutesTitle.buildTitle(), and a missing bizOrder
        // stays null.
        var flashTitle = if (bizInfoMap != null) bizInfoMap["title"] else null
        if (flashTitle !is String) {
            flashTitle = null
        }
        if (flashTitle == null) {
            flashTitle = FlashMinutesTitle.buildTitle()
        }
        request.title = flashTitle
        var businessOrder = if (bizInfoMap != null) bizInfoMap["bizOrder"] else null
        if (businessOrder !is String) {
            businessOrder = null
        }
        request.businessOrder = businessOrder
        request.deviceId = WKAuthProxy.getDeviceId()
        // The notify flag is 1 only when bizType parses to the FlashMeeting type. Every other type
        // sends null.
        request.notifyChannelFlags = if (bizType != null && bizType?.let { it.toIntOrNull() } == OfflineFlashMinutesBizType.FlashMeeting.type) 1L else null
        val callback = object : LoadCallback<CreateFlashMinutesResponse?>() {
            override fun onLoadSuccess(data: CreateFlashMinutesResponse?) {
                FlashMinutesLogger.log(TAG, "createFlashMinutes success")
                // Counters and elapsed time from an earlier session are cleared before the new
                // token and taskId are stored.
                resetState()
                this@OfflineFlashMinutesRecordServer.token = data?.token
                this@OfflineFlashMinutesRecordServer.taskId = data?.taskId
                // The screen parameters start with createToken=true and then copy every biz entry.
                // A biz key named createToken would overwrite that value.
                val params: MutableMap<String, String?> = mutableMapOf("createToken" to "true")
                if (bizInfoMap != null) {
                    for (key in bizInfoMap.keys) {
                        params.put(key, bizInfoMap[key])
                    }
                }
                FlashMinutesBroadcaster.sendCreateEvent(buildExtras())
                // This compares text. Only a bizType string exactly equal to the type's decimal
                // form opens the countdown screen; any other value opens the record screen
                // directly.
                if (bizType == OfflineFlashMinutesBizType.OfflineFlashMinutes.type.toString()) {
                    OfflineFlashMinutesCountDownActivity.start(ResourceUtils.context, params)
                } else {
                    OfflineFlashMinutesRecordActivity.start(ResourceUtils.context, params)
                }
            }

            override fun onException(errorCode: String?, errorMessage: String?, throwable: Throwable?) {
                showError(errorCode)
                FlashMinutesLogger.log(TAG, "createFlashMinutes code:$errorCode reason:$errorMessage")
                FlashMinutesErrorReporter.reportServiceErrorLevel(errorCode, errorMessage)
            }
        }
        // The corpId filter is attached only when the org-info config is on. The other requests
        // attach a uip filter instead.
        if (FlashMinutesConfig.isPortalShowOrgInfo()) {
            callback.addBeforeFiler(CorpIdFilter().apply {
                put("corpId", corpId)
            })
        }
        this.api.createFlashMinutes(request, callback)
    }

    /**
     * Uploads one fragment under the current recordId and taskId and tracks consecutive failures.
     */
    override fun sendAudioData(audioData: String?, isOggData: Boolean) {
        // Empty data is ignored, and data that arrives while the recorder is not running is
        // dropped.
        if (audioData.isNullOrEmpty()) {
            return
        }
        if (!obtainAudioRecordManager().isRecording()) {
            FlashMinutesLogger.log(TAG, "has pause record")
            return
        }
        // Too many consecutive upload failures: treat the connection as lost
        if (uploadFailCount > 8) {
            FlashMinutesLogger.log(TAG, "send audio data timeout,has auto paused")
            obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED)
            return
        }
        // The pre-increment numbers fragments 0, 1, 2 and so on after each reset to -1.
        val request = UploadRequest().apply {
            recordId = this@OfflineFlashMinutesRecordServer.recordId
            audioContent = audioData
            fragNum = ++this@OfflineFlashMinutesRecordServer.fragNum
            taskId = this@OfflineFlashMinutesRecordServer.taskId
        }
        val callback = object : LoadCallback<Any?>() {
            override fun onLoadSuccess(result: Any?) {
                uploadFailCount = 0
            }

            override fun onException(errorCode: String?, errorMessage: String?, throwable: Throwable?) {
                // On the ninth consecutive failure the count reaches 9. This failure, and each
                // later one, runs status handling and files a record error with code "700". The
                // next call then stops at the check above and sends CONNECT_FAILED.
                uploadFailCount++
                if (uploadFailCount > 8) {
                    FlashMinutesStatusHandler.handleStatus(errorCode)
                    FlashMinutesErrorReporter.reportServiceErrorLevel(errorCode, "uploadRecord failed: $errorMessage")
                    val record = RecordErrorRequest().apply {
                        taskId = this@OfflineFlashMinutesRecordServer.taskId
                        recordId = this@OfflineFlashMinutesRecordServer.recordId
                        serverErrorCode = errorCode
                        code = "700"
                        reason = errorMessage
                    }
                    FlashMinutesStatusHandler.reportRecordError(record, uip)
                }
                FlashMinutesLogger.log(TAG, "uploadRecord code:$errorCode reason:$errorMessage")
            }
        }
        // The current uip is passed to the request filter. For a fragment sent after a reconnect,
        // this is the new uip.
        callback.addBeforeFiler(CorpIdFilter().apply {
            put("uip", uip)
        })
        this.api.uploadRecord(request, callback)
    }

    override fun sendBytesAudioData(audioData: ByteArray?, isOggHead: Boolean) {
    }

    /**
     * Asks the server for a record slot. type selects the success event: 0 gives ALLOW_RECORD, 1
     * gives RESUME_SUCCESS, and anything else gives AUTO_PRE_START_SUCCESS.
     */
    override fun startRecord(type: Int) {
        if (token.isNullOrEmpty()) {
            obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED)
            FlashMinutesLogger.log(TAG, "token is null")
            return
        }
        // The failure count starts fresh for the new slot.
        uploadFailCount = 0
        api.preStart(token, object : LoadCallback<PreResponse?>() {
            override fun onLoadSuccess(response: PreResponse?) {
                // Both values are overwritten even when absent. A reply without them therefore
                // leaves recordId null, and isIdValid() then blocks heartbeats and reconnects.
                recordId = if (response != null) response.recordId else null
                uip = if (response != null) response.stickInfo else null
                if (recordId == null || uip.isNullOrEmpty()) {
                    // With the strategy enabled, the failure also schedules a retry. NOT_ALLOW is
                    // sent in every case, and the listener turns it into CONNECT_FAILED.
                    if (reconnectEnabled) {
                        reconnectStrategy.reconnect()
                    }
                    obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_NOT_ALLOW_RECORD)
                    FlashMinutesLogger.log(TAG, "recordType: $type preStart recordId or stickInfo is null")
                    FlashMinutesErrorReporter.reportServiceErrorLevel("-1", "uploadRecord failed: recordId or stickInfo is null")
                    return
                }
                if (reconnectEnabled) {
                    // On success, pending strategy messages are cancelled and delay, index and
                    // handler are cleared. The next startReconnect therefore builds a new handler
                    // and fires with delay 0.
                    val strategy = reconnectStrategy
                    strategy.handler?.removeCallbacksAndMessages(null)
                    FlashMinutesLogger.log("OfflineFlashMinutesReconnectStrategy", "[reconnectSuccess] : reconnectSuccess")
                    strategy.delay = 0L
                    strategy.index = 0
                    strategy.handler = null
                }
                FlashMinutesLogger.log(TAG, "preStart success")
                // Fragments for the new recordId start again at 0.
                resetFragNum()
                // With this config flag on, an already running recorder is left alone. Otherwise
                // start is called unconditionally.
                if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "flashminutes", "enable_flash_minutes_start_record_android", false)) {
                    if (!obtainAudioRecordManager().isRecording()) {
                        obtainAudioRecordManager().start()
                    }
                } else {
                    obtainAudioRecordManager().start()
                }
                when (type) {
                    0 -> {
                        obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_ALLOW_RECORD)
                    }
                    1 -> {
                        obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME_SUCCESS)
                    }
                    else -> {
                        obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_AUTO_PRE_START_SUCCESS)
                    }
                }
            }

            override fun onException(errorCode: String?, errorMsg: String?, throwable: Throwable?) {
                // Failures also schedule a strategy retry when enabled. The stored taskId,
                // recordId and uip go into the error report as they are.
                if (reconnectEnabled) {
                    reconnectStrategy.reconnect()
                }
                FlashMinutesStatusHandler.handleStatus(errorCode)
                FlashMinutesLogger.log(TAG, "preStart code:$errorCode reason:$errorMsg")
                FlashMinutesStatusHandler.reportRecordError(RecordErrorRequest().apply {
                    taskId = this@OfflineFlashMinutesRecordServer.taskId
                    recordId = this@OfflineFlashMinutesRecordServer.recordId
                    serverErrorCode = errorCode
                    reason = errorMsg
                }, uip)
            }
        })
    }

    /**
     * Closes only the current record slot. The token and taskId stay, so a resume through
     * startRecord(1) can get a new recordId.
     */
    override fun endRecord() {
        recordTimer.pause()
        resetFragNum()
        uploadFailCount = 0
        val callback = object : LoadCallback<Any?>() {
            override fun onLoadSuccess(result: Any?) {
                FlashMinutesLogger.log(TAG, "endRecord success")
                obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE_SUCCESS)
            }

            override fun onException(errorCode: String?, errorMessage: String?, throwable: Throwable?) {
                // One error code skips status handling. Every error is still logged, reported and
                // filed. The second argument is the negation of the ignore-toast config flag.
                if (errorCode != "14000011") {
                    FlashMinutesStatusHandler.handleStatusReport(errorCode, !GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "flashminutes", "enable_flash_minutes_ignores_toast_android", false))
                }
                FlashMinutesLogger.log(TAG, "endRecord code:$errorCode reason:$errorMessage")
                FlashMinutesErrorReporter.reportServiceErrorLevel(errorCode, "endRecord failed: $errorMessage")
                FlashMinutesStatusHandler.reportRecordError(RecordErrorRequest().apply {
                    taskId = this@OfflineFlashMinutesRecordServer.taskId
                    recordId = this@OfflineFlashMinutesRecordServer.recordId
                    serverErrorCode = errorCode
                    reason = errorMessage
                }, uip)
            }
        }
        callback.addBeforeFiler(CorpIdFilter().apply {
            put("uip", uip)
        })
        this.api.endRecord(EndRecordRequest().apply {
            recordId = this@OfflineFlashMinutesRecordServer.recordId
            taskId = this@OfflineFlashMinutesRecordServer.taskId
        }, callback)
    }

    /**
     * Ends the whole session by token. Success stops the heartbeat and sends STOP_SUCCESS, which
     * triggers the end broadcast. Failure resets fragNum and sends NO_AUTH for one specific code
     * or STOP_FAIL for the rest.
     */
    override fun endOfflineFlashMinutes() {
        val callback = object : LoadCallback<Any?>() {
            override fun onLoadSuccess(result: Any?) {
                FlashMinutesLogger.log(TAG, "endMinutes success")
                stopHeartBeat()
                obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS)
            }

            override fun onException(errorCode: String?, errorMessage: String?, throwable: Throwable?) {
                FlashMinutesLogger.log(TAG, "endMinutes failed code:$errorCode reason:$errorMessage")
                resetFragNum()
                if (errorCode == "14000011") {
                    obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_NO_AUTH)
                } else {
                    obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_FAIL)
                }
                FlashMinutesErrorReporter.reportServiceErrorLevel(errorCode, "endOfflineFlashMinutes failed: $errorMessage")
            }
        }
        callback.addBeforeFiler(CorpIdFilter().apply {
            put("uip", uip)
        })
        this.api.endMinutes(token, callback)
    }

    /**
     * Without a token this does nothing. Otherwise resetServices runs on both success and failure,
     * so local services are dropped even when the server end fails.
     */
    override fun endMinutesWhenLogOut() {
        if (token.isNullOrEmpty()) {
            return
        }
        val callback = object : LoadCallback<Any?>() {
            override fun onLoadSuccess(result: Any?) {
                FlashMinutesLogger.log(TAG, "endMinutesWhenLogOut success!")
                FlashMinutesBroadcaster.sendOfflineEndEvent(buildExtras())
                resetServices()
            }

            override fun onException(errorCode: String?, errorMessage: String?, throwable: Throwable?) {
                FlashMinutesLogger.log(TAG, "endMinutesWhenLogOut  code: $errorCode reason: $errorMessage")
                FlashMinutesErrorReporter.reportServiceErrorLevel(errorCode, "endMinutesWhenLogOut failed: $errorMessage")
                resetServices()
            }
        }
        api.endMinutesWhenLogOut(token, callback)
    }

    /**
     * Called by GenerateTokenCallback before CREATE_TOKEN is sent. It stores null or empty as
     * given.
     */
    override fun setToken(token: String?) {
        this.token = token
    }

    override fun getToken(): String? {
        return token
    }

    /**
     * A null taskId is ignored and the previous value is kept.
     */
    override fun setTaskId(taskId: Long?) {
        if (taskId != null) {
            this.taskId = taskId
        }
    }

    override fun getTaskId(): Long? {
        return taskId
    }

    override fun getRecordTime(): Long {
        return recordTime
    }

    override fun getBizType(): String? {
        return bizType
    }

    override fun getBizOrder(): String? {
        return bizOrder
    }

    override fun getCorpId(): String? {
        return corpId
    }

    override fun getRecordId(): Long? {
        return recordId
    }

    /**
     * -1 makes the next uploaded fragment number 0.
     */
    override fun resetFragNum() {
        fragNum = -1
    }

    /**
     * Direct reconnect with a retry limit. With counts 0, 1 and 2 a request is sent. On the fourth
     * call the count is 3, so a timeout event and a "701" record error are sent instead.
     */
    override fun reconnect() {
        if (reconnectCount >= 3) {
            obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_RECONNECT_TIME_OUT)
            FlashMinutesStatusHandler.reportRecordError(RecordErrorRequest().apply {
                taskId = this@OfflineFlashMinutesRecordServer.taskId
                recordId = this@OfflineFlashMinutesRecordServer.recordId
                code = "701"
                reason = "reconnect failed: retry 3 times"
            }, uip)
            return
        }
        // Missing or non-positive ids return here without counting an attempt.
        if (isIdValid()) {
            return
        }
        reconnectCount++
        val callback = ReconnectCallback()
        callback.addBeforeFiler(CorpIdFilter().apply {
            put("uip", uip)
        })
        this.api.reConnect(ReConnectRequest().apply {
            recordId = this@OfflineFlashMinutesRecordServer.recordId
            taskId = this@OfflineFlashMinutesRecordServer.taskId
        }, callback)
    }

    /**
     * Sends one heartbeat. A success schedules message 100 on the controller's handler 2000 ms
     * later, and the next beat is driven by that message.
     */
    override fun heartBeat() {
        if (FlashMinutesConfig.isRemoveHeartBeat()) {
            return
        }
        if (isIdValid()) {
            return
        }
        val callback = object : LoadCallback<Any?>() {
            override fun onLoadSuccess(result: Any?) {
                heartbeat.let {
                    // The handler is created on the first success and reused for later beats.
                    if (it.handler == null) {
                        it.handler = Handler(HeartBeatCallback)
                    }
                    it.handler?.sendEmptyMessageDelayed(100, 2000L)
                    // A successful beat clears the failure count used below.
                    it.count = 0
                }
            }

            override fun onException(errorCode: String?, errorMessage: String?, throwable: Throwable?) {
                FlashMinutesLogger.log(TAG, "heartBeat code:$errorCode reason:$errorMessage")
                // Only these four codes get status handling and a record error. Other codes are
                // just logged and retried.
                if (errorCode == "14000013" || errorCode == "14000010" || errorCode == "14000012" || errorCode == "14000002") {
                    FlashMinutesStatusHandler.handleStatus(errorCode)
                    FlashMinutesStatusHandler.reportRecordError(RecordErrorRequest().apply {
                        taskId = this@OfflineFlashMinutesRecordServer.taskId
                        recordId = this@OfflineFlashMinutesRecordServer.recordId
                        reason = errorMessage
                    }, uip)
                }
                heartbeat.let {
                    // Failures raise count from 0 to 5, each one rescheduling a beat. The sixth
                    // consecutive failure finds count 5 and clears all pending messages, which
                    // ends the heartbeat.
                    if (it.count >= 5) {
                        it.handler?.removeCallbacksAndMessages(null)
                    } else {
                        it.count++
                        it.handler?.sendEmptyMessageDelayed(100, 2000L)
                    }
                }
                FlashMinutesErrorReporter.reportServiceErrorLevel(errorCode, "heartBeat failed: $errorMessage")
            }
        }
        callback.addBeforeFiler(CorpIdFilter().apply {
            put("uip", uip)
        })
        this.api.heartbeat(HeartbeatRequest().apply {
            recordId = this@OfflineFlashMinutesRecordServer.recordId
            taskId = this@OfflineFlashMinutesRecordServer.taskId
        }, callback)
    }

    /**
     * Delegates to the controller's stopHeartBeat.
     */
    override fun stopHeartBeat() {
        heartbeat.stopHeartBeat()
    }

    /**
     * Success stores the token through the record server service and sends CREATE_TOKEN, which
     * starts recording through startRecord(0).
     */
    override fun generateToken(taskId: Long?) {
        if (taskId == null) {
            FlashMinutesLogger.log(TAG, "generateToken failed, taskId is empty")
        }
        FlashMinutesApi().generateToken(taskId, GenerateTokenCallback())
    }

    // True when the task id or record id is missing or not positive
    private fun isIdValid() = taskId == null || recordId == null || (taskId ?: 0L) <= 0L || (recordId ?: 0L) <= 0L

    /**
     * Clears counters and elapsed time only. Token and ids are replaced by the create callback
     * that calls this.
     */
    private fun resetState() {
        this.uploadFailCount = 0
        this.reconnectCount = 0
        this.recordTime = 0L
        resetFragNum()
    }

    /**
     * With the strategy enabled, message 1 is posted after strategy.delay to a handler built
     * around the top-level ReconnectCallback class, not the inner one here. Otherwise reconnect()
     * runs at once.
     */
    private fun startReconnect() {
        if (reconnectEnabled) {
            val strategy = reconnectStrategy
            if (strategy.handler == null) {
                strategy.handler = Handler(unnamed.ReconnectCallback(strategy))
            }
            strategy.handler?.sendEmptyMessageDelayed(1, strategy.delay)
            FlashMinutesLogger.log("OfflineFlashMinutesReconnectStrategy", "[reconnectStart] : start")
        } else {
            reconnect()
        }
    }

    /**
     * taskId goes in as decimal text, or null when absent. All three keys are present even when
     * their values are null.
     */
    private fun buildExtras(): Bundle {
        val bundle = Bundle()
        val taskId = taskId
        bundle.putString("taskId", taskId?.toString())
        val bizType = bizType
        bundle.putString("bizType", bizType)
        val bizOrder = bizOrder
        bundle.putString("bizOrder", bizOrder)
        return bundle
    }

    /**
     * One code gets a please-wait toast. Every other code, null included, goes to ErrorHandler.
     */
    private fun showError(code: String?) {
        when (code) {
            "14000014" -> {
                ActivityUtils.showToast(ResourceUtils.getString(R.string.dt_flash_minutes_recording_please_waiting))
            }
            else -> {
                ErrorHandler.handle(code)
            }
        }
    }

    /**
     * Runs the same preStart path as auto-start, so success sends AUTO_PRE_START_SUCCESS and the
     * heartbeat restarts.
     */
    override fun doAction() {
        startRecord(2)
    }

    /**
     * Ends the tasks listed in data, then creates a new session from data's string values. With
     * data {bizOrder:"a", bizType:"1", taskIdList:[5,6]}, tasks 5 and 6 are ended and the new
     * session gets bizOrder and bizType only.
     */
    override fun endMinutes(data: Map<String, Any?>?) {
        if (data != null && !data.isEmpty()) {
            val request = FlashMinutesEndRequest().apply {
                @Suppress("UNCHECKED_CAST")
                taskIdList = data["taskIdList"] as MutableList<Long>?
            }

            val bizInfoMap = mutableMapOf<String, String>().apply {
                data.keys.forEach { key ->
                    val value = data[key]
                    if (value is String) {
                        put(key, value)
                    }
                }
            }
            val api = FlashMinutesApi()
            api.endMinutes(request, object : LoadCallback<Any?>() {
                override fun onLoadSuccess(result: Any?) {
                    FlashMinutesLogger.log(TAG, "endMinutes success")
                    recordTimer.stop()
                    obtainAudioRecordManager().stop()
                    // Local recording and any attached float window are torn down before the new
                    // session is created.
                    if (obtainFloatWindowService().isAttachWindow()) {
                        obtainFloatWindowService().onDestroy()
                    }
                    createOfflineFlashMinutes(bizInfoMap)
                }

                override fun onException(errorcode: String?, errormsg: String?, throwable: Throwable?) {
                    FlashMinutesLogger.log(TAG, "endMinutes failed, code: $errorcode , reason:$errormsg")
                    ActivityUtils.showToast(R.string.dt_flash_minutes_request_fail)
                }
            })
        } else {
            FlashMinutesLogger.log(TAG, "endMinutes data null")
        }
    }

    /**
     * A nested class with no outer instance. It reaches the session through
     * obtainRecordServerService() and the event service.
     */
    class GenerateTokenCallback : LoadCallback<GenerateTokenResponse?>() {
        override fun onLoadSuccess(data: GenerateTokenResponse?) {
            if (data?.token.isNullOrEmpty()) {
                FlashMinutesLogger.log(TAG, "generateToken failed,token is empty")
                ActivityUtils.showToast(R.string.dt_flash_minutes_request_fail)
                FlashMinutesErrorReporter.reportServiceErrorLevel("-1", "[generateToken], token is null")
                return
            }
            FlashMinutesLogger.log(TAG, "generateToken success")
            obtainRecordServerService().setToken(data?.token)
            obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN)
        }

        override fun onException(errorCode: String?, errorMessage: String?, throwable: Throwable?) {
            FlashMinutesLogger.log(TAG, "generateToken failed, code: $errorCode , reason:$errorMessage")
            FlashMinutesErrorReporter.reportServiceErrorLevel(errorCode, "generateToken failed: $errorMessage")
            ActivityUtils.showToast(R.string.dt_flash_minutes_request_fail)
        }

    }

    /**
     * Handles a reconnect reply. Retries go back through reconnect(), so the limit of three
     * attempts applies to them.
     */
    inner class ReconnectCallback : LoadCallback<ReConnectResponse?>() {

        override fun onLoadSuccess(response: ReConnectResponse?) {
            // Success needs both a recordId and a non-empty stickyInfo. Both replace the stored
            // values, and the attempt count returns to 0.
            if (response != null && response.recordId != null && !response.stickyInfo.isNullOrEmpty()) {
                FlashMinutesLogger.log(TAG, "reconnect success!")
                resetFragNum()
                reconnectCount = 0
                recordId = response.recordId
                uip = response.stickyInfo
                obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_RECONNECT_SUCCESS)
            } else {
                // An incomplete reply counts as a failed attempt and retries after 2000 ms on the
                // main thread.
                MainThreadHandler.getHandler().postDelayed(ReconnectRetryTaskTwo(), 2000L)
                FlashMinutesLogger.log(TAG, "reconnect failed!")
                FlashMinutesErrorReporter.reportServiceErrorLevel("-1", "[reconnect], recordId:${response?.recordId}, stickyInfo:${response?.stickyInfo}")
            }
        }

        override fun onException(errorCode: String?, errorMessage: String?, throwable: Throwable?) {
            FlashMinutesLogger.log(TAG, "reconnect code:$errorCode reason:$errorMessage")
            // These two codes stop retrying and go to status handling. Any other error retries
            // after 2000 ms.
            if (errorCode == "14000013" || errorCode == "14000002") {
                FlashMinutesStatusHandler.handleStatus(errorCode)
                return
            }
            MainThreadHandler.getHandler().postDelayed(ReconnectRetryTaskOne(), 2000L)
            FlashMinutesErrorReporter.reportServiceErrorLevel(errorCode, "reconnect failed: $errorMessage")
        }

        /**
         * Both retry tasks call reconnect(). This one is posted after an exception, the one below
         * after an incomplete reply.
         */
        inner class ReconnectRetryTaskOne : Runnable {
            override fun run() {
                reconnect()
            }
        }

        inner class ReconnectRetryTaskTwo : Runnable {
            override fun run() {
                reconnect()
            }
        }
    }

    /**
     * Closes the interrupt dialog without ending anything.
     */
    class DismissClickListener(val alertDialog: DDBigTextDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            alertDialog.dismiss()
        }
    }

    /**
     * Sends END_OTHER_CLIENT with the dialog's data. The listener passes it to endMinutes, which
     * ends those tasks and creates a new session.
     */
    class EndOtherClientClickListener(val data: Map<String, Any?>, val alertDialog: DDBigTextDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            obtainEventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_END_OTHER_CLIENT, data)
            alertDialog.dismiss()
        }
    }

    companion object {
        private const val TAG = "OfflineFlashMinutesRecordServer"
    }

    /**
     * Unsubscribes first so that later events no longer reach this object, then clears every piece
     * of session state. Token and ids become null, not their starting values.
     */
    override fun onDestroy() {
        eventService.unSubcribeOfflineFlashMinutesEvent(eventListener)
        heartbeat.stopHeartBeat()
        recordTimer.stop()
        resetFragNum()
        uploadFailCount = 0
        reconnectCount = 0
        recordTime = 0
        token = null
        recordId = null
        taskId = null
        uip = null
        bizOrder = null
        bizType = null
        corpId = null
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Refuses if recording locally. Otherwise it asks the server for running minutes.
     * callback.notExist fires only when there are no details or the status is not 200.
     */
    override fun queryRecordingFlashMinutes(context: Context, params: Map<String, String>, callback: IFlashMinutesQueryRecord?) {
        if (obtainAudioRecordManager().isRecording()) {
            FlashMinutesLogger.log("OfflineFlashMinutesCheckUtils", "local is recording")
            DtToastTool.showToast(ResourceUtils.getString(R.string.dt_flash_minutes_offline_record_exist), 0)
            return
        }
        FlashMinutesApi().queryRecordingMinutes(object : LoadCallback<QueryUidMinutesResponse?>() {
            override fun onLoadSuccess(response: QueryUidMinutesResponse?) {
                if (response == null || response.details.isNullOrEmpty()) {
                    callback?.notExist()
                    return
                }
                // A non-200 status shows the server's message and is treated as having no running
                // minutes.
                if (response.statusCode == null || response.statusCode != 200) {
                    ActivityUtils.showToast(response.message)
                    callback?.notExist()
                    return
                }
                // With this flag on, the user is offered to end the running minutes through
                // showInterruptDialog instead of only seeing a toast.
                if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "flashminutes", "enable_flash_minutes_update_end_minutes", false)) {
                    showInterruptDialog(context, response, params)
                    return
                }
                // Any detail whose clientType is not 5, the value sent on create, gives the
                // other-client toast.
                if (response.details.any { it.clientType != 5 }) {
                    FlashMinutesLogger.log("OfflineFlashMinutesCheckUtils", "otherClientRecording")
                    ActivityUtils.showToast(ResourceUtils.getString(R.string.dt_flash_minutes_create_recording_other_client))
                } else {
                    FlashMinutesLogger.log("OfflineFlashMinutesCheckUtils", "onRecording")
                    ActivityUtils.showToast(ResourceUtils.getString(R.string.dt_flash_minutes_offline_record_exist))
                }
            }

            override fun onException(errorcode: String?, errormsg: String?, throwable: Throwable?) {
                FlashMinutesLogger.log("OfflineFlashMinutesCheckUtils", "code: $errorcode, reason:$errormsg")
                ActivityUtils.showToast(errormsg)
            }
        })
    }

    /**
     * Builds the confirm dialog. Confirming ends every listed task and then recreates the session
     * from bizInfoMap.
     */
    private fun showInterruptDialog(activity: Context, response: QueryUidMinutesResponse, bizInfoMap: Map<String, String>) {
        val alertDialog = DDBigTextDialog(activity)
        val taskIdList = ArrayList<Long>().apply {
            response.details.forEach { item ->
                add(item.id)
            }
        }

        val data = mutableMapOf<String, Any?>().apply {
            for (key in bizInfoMap.keys) {
                bizInfoMap[key]?.let {
                    put(key, it)
                }
            }
            // taskIdList is written after the biz entries, so a biz key of the same name would be
            // replaced.
            put("taskIdList", taskIdList)
        }
        alertDialog.setTitle(R.string.and_tip)
        val bundle = Bundle()
        bundle.putString("content", ResourceUtils.getString(R.string.dt_flash_minutes_interrupt_recording_tips))
        bundle.putString("title", ResourceUtils.getString(R.string.and_tip))
        alertDialog.setContent(bundle)
        alertDialog.setNegativeText(ResourceUtils.getString(R.string.and_cancel))
        alertDialog.setNegativeClickListener(DismissClickListener(alertDialog))
        alertDialog.setPositiveText(ResourceUtils.getString(R.string.and_sure))
        alertDialog.setPositiveClickListener(EndOtherClientClickListener(data, alertDialog))
        alertDialog.show()
        // Kept so that onDestroy can dismiss the dialog if it is still open.
        dialog = alertDialog
    }
}
