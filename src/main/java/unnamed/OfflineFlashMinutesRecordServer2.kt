/*
 * Runs one offline recording task against the minutes server: it creates the task, pre-connects to
 * get a record id and upload host, uploads numbered audio fragments, pauses records and ends the
 * task. Most control is event driven. The listener built in init reacts to codes from the task's
 * event service, and the server callbacks dispatch further codes back through that service. A
 * normal start therefore runs creation, then CREATE_TOKEN, then startRecord(0), then ALLOW_RECORD,
 * then the timer start. Every request reads the shared token, taskId, recordId and userIp fields.
 * The token must be non-empty before a start or stop reaches the server, and recordId and userIp
 * come only from a successful pre-start.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesRequest
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesResponse
import com.alibaba.dingtalk.flashminutes.idl.model.EndRecordRequest
import com.alibaba.dingtalk.flashminutes.idl.model.FlashMinutesEndRequest
import com.alibaba.dingtalk.flashminutes.idl.model.GenerateTokenResponse
import com.alibaba.dingtalk.flashminutes.idl.model.PreResponse
import com.alibaba.dingtalk.flashminutes.idl.model.RecordErrorRequest
import com.alibaba.dingtalk.flashminutes.idl.model.UploadRequest
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesResponse
import com.alibaba.dingtalk.flashminutes.idl.model.QueryUidMinutesResponse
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

/**
 * Offline flash minutes record server: talks to the server, reacts to recorder events
 * and keeps the record timer.
 */
class OfflineFlashMinutesRecordServer2(taskId: Long? = null) : IOfflineFlashMinutesRecordServerService, IOfflineFlashMinutesReconnect {

    /**
     * Organisation id for the task. createOfflineFlashMinutes sets it and falls back to the
     * current organisation for one biz type; it is sent as a request filter only when the
     * portal-org config is on.
     */
    private var corpId: String? = null
    /**
     * Assigned in init before any request method can run. Create, pre-start, upload and end calls
     * share it, while generateToken, endMinutes and queryRecordingFlashMinutes build their own
     * FlashMinutesApi.
     */
    private lateinit var recordApi: FlashMinutesApi
    private var bizType: String? = null
    private var bizOrder: String? = null
    /**
     * Starts as an empty string, which isNullOrEmpty treats like null, so a fresh instance counts
     * as having no task: creation passes the same-client check, and startRecord and onRecordStop
     * fail fast. It is set from the create or generateToken response or through setToken, and
     * onDestroy sets it to null.
     */
    private var token: String? = ""
    /**
     * Starts at -1 and is replaced by the pre-start response. Uploads, endRecord and error reports
     * send whatever value it holds at the time, so calls made before a successful pre-start carry
     * -1.
     */
    private var recordId: Long? = -1
    /**
     * Becomes -1 when the constructor gets null, but init checks the constructor argument itself,
     * not this field, to choose how to obtain the event service. Create and generateToken
     * responses overwrite it later, and setTaskId ignores null.
     */
    private var taskId: Long? = taskId ?: -1
    /**
     * Stick info from the pre-start response, attached as the "uip" filter on uploads and end
     * calls. An empty value makes the pre-start count as not allowed.
     */
    private var userIp: String? = ""
    /**
     * Incremented before each upload, so after a reset to -1 the first fragment sent is 0, the
     * next 1, and so on. It is reset after each successful pre-start, in endRecord, on a failed
     * task end, in resetRecordState and in onDestroy.
     */
    private var fragNum: Long = -1 // 数据包分片
    private var eventService: IOfflineFlashMinutesEventService? = null
    /**
     * Each upload exception adds one, and a success with a usable cool-down sets it back to 0, so
     * it counts failures in a row. Because the check is "> 3", the fourth failure files an error
     * report and every later send is refused. startRecord, endRecord, resetRecordState and
     * onDestroy also reset it.
     */
    private var uploadFailCount: Int = 0 // 向服务器传输失败的次数，超过3次则停止发送
    /**
     * Grows by 500 on each timer tick, so six ticks give 3000. It only advances while recordTimer
     * runs, and resetRecordState and onDestroy set it to zero.
     */
    private var recordTime: Long = 0 // 录音时长
    private var errorReporter: FlashMinutesStatusHandler
    /**
     * Built in init and subscribed to eventService there. onDestroy unsubscribes this same
     * instance, so the field must keep pointing at the object that was subscribed.
     */
    private var eventListener: IOfflineFlashMinutesEventListener
    /**
     * Last code the listener received, written before the when dispatch. It stays STATUS_OK until
     * the first event arrives.
     */
    private var eventCode: OfflineFlashMinutesEventCode = OfflineFlashMinutesEventCode.STATUS_OK
    /**
     * Created with a period of 500 and adds that same 500 to recordTime on each tick, so the two
     * numbers stay in step. It is declared before init, so it already exists when the listener
     * that starts it is built.
     */
    private val recordTimer: HandlerTimer = HandlerTimer(
        500,
        Runnable {
            recordTime += 500
        })

    /**
     * Marks the task's local file service as having a usable upload port. Only a pre-start that
     * returned both a record id and stick info calls it.
     */
    private fun markUploadPortReady(taskId: Long) {
        OfflineFlashMinutesServices.obtainLocalFileService(
            taskId
        )
            .setUploadPortStatus(true)
    }

    /**
     * Writes a fresh database row for the task on the database thread group, then reads it back
     * for logging. The work is started asynchronously, so the end log below is usually written
     * before the row is saved. The runnable reads taskId and token from the fields when it runs,
     * not when this method is called.
     */
    private fun saveFlashMinutesToDb() {
        FlashMinutesLogger.log(
            TAG,
            "createNewFlashMinutesToDB: start"
        )
        ThreadGroupManager.getThreadGroup(
            "flash_minutes_normal_thread_group_db"
        )
            .start(object : Runnable {
                override fun run() {
                    val dataSource = FlashMinutesDataSource()
                    val record =
                        FlashMinutesRecord()
                    // A null taskId is stored as 0 instead of skipping the save.
                    record.taskId = taskId ?: 0L
                    // The token doubles as the row title.
                    record.title = token
                    // The row starts with no end time and with its start time, upload status and
                    // progress reset by the record's own helpers.
                    record.endTime = 0
                    record.resetStartTime()
                    record.resetUploadStatus()
                    record.resetProgress()
                    dataSource.saveFlashMinutes(record)
                    // Read back by taskId. If taskId has become null, the read is skipped and
                    // every logged field prints as null.
                    val newRecord: FlashMinutesRecord? =
                        taskId?.let { dataSource.readFlashMinutes(it) }
                    // The token is masked as *** when present and printed as null otherwise. The
                    // labels are this log's own names for endTime, startTime, uploadStatus and
                    // progress.
                    FlashMinutesLogger.log(
                        TAG,
                        "EntryFlashMinutesDataOperate : create taskId = " + newRecord?.taskId + ",token =" + newRecord?.title?.let { "***" }
                                + ",updatedFilesNum = " + newRecord?.endTime + ", allFilesNum = "
                                + newRecord?.startTime + ", needUploadFile = " + newRecord?.uploadStatus
                                + ",uploadPercentage = " + newRecord?.progress
                    )
                }
            })
        FlashMinutesLogger.log(TAG, "createNewFlashMinutesToDB: end")
    }

    /**
     * Packs taskId (as text, or null when absent), bizType and bizOrder into the Bundle carried by
     * the create and offline-end broadcasts.
     */
    private fun buildTaskBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("taskId", taskId?.toString())
        bundle.putString("bizType", bizType)
        bundle.putString("bizOrder", bizOrder)
        return bundle
    }

    /**
     * Shared by STATUS_RECORD_STOP and STATUS_RECORD_TIMEOUT. It first tears down local capture in
     * order: recorder, its shared reference, the local save task, then the timer. Only then does
     * it decide the server side. With no token it reports STOP_FAIL. With no pending local file
     * and network available it ends the task at once. Otherwise it reports STOP_UPLOADING, on
     * which the listener here takes no action.
     */
    private fun onRecordStop() {
        val audioRecordManager = OfflineFlashMinutesServices.audioRecordManager
        audioRecordManager?.onDestroy()
        // The shared reference is cleared right after the manager is destroyed, so no caller
        // reaches the destroyed manager through this property.
        OfflineFlashMinutesServices.audioRecordManager = null
        OfflineFlashMinutesServices.obtainLocalFileService(taskId).stopSaveDataTask()
        recordTimer.stop()
        if (token.isNullOrEmpty()) {
            IOfflineFlashMinutesEventService.dispatchEvent(
                OfflineFlashMinutesServices.obtainEventService(taskId),
                OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_FAIL
            )
            return
        }
        // Both conditions are needed. A file still on disk, or no network, leaves the task in the
        // uploading state instead of ending it now.
        if (!OfflineFlashMinutesServices.obtainLocalFileService(taskId).hasFile() && OfflineFlashMinutesServices.obtainLocalFileService(taskId)
                .getNetworkStatus()
        ) {
            endOfflineFlashMinutes()
        } else {
            IOfflineFlashMinutesEventService.dispatchEvent(
                OfflineFlashMinutesServices.obtainEventService(taskId),
                OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_UPLOADING
            )
        }
    }

    /**
     * 创建新的离线听见录音
     *
     */
    override fun createOfflineFlashMinutes(data: Map<String, String>?) {
        // When the same-client limit is on, a non-empty token means this instance already owns a
        // task, so the call only shows a toast and returns. With the initial empty token the check
        // passes.
        if (FlashMinutesConfig.isLimitSameClientCreate()) {
            // 判断本地是否已经有录音任务
            if (!token.isNullOrEmpty()) {
                FlashMinutesLogger.log(
                    TAG,
                    "[createOfflineFlashMinutes] failed: has exist record"
                )
                DtToastTool.show(
                    ResourceUtils.getString(R.string.dt_flash_minutes_offline_record_exist),
                    Toast.LENGTH_SHORT
                )
                return
            }
        }
        // Both fields are overwritten before validation, so a rejected call still leaves the new
        // bizOrder and bizType in place.
        bizOrder = data?.get("bizOrder")
        bizType = data?.get("bizType")
        // This local copy shadows the field so the fallback below can fill it; the result is
        // stored in the field right after.
        var corpId: String? = data?.get("corpId")
        // Only the OfflineFlashMinutes type falls back to the current organisation's corpId, and
        // only when the caller gave none. A non-numeric bizType matches no type here.
        if (bizType?.let { StringUtils.toInteger(it) } == OfflineFlashMinutesBizType.OfflineFlashMinutes.type && corpId.isNullOrEmpty()) {
            val orgId = OAInterface.getInstance().getCurrentOrgId(ResourceUtils.context)
            corpId = OAInterface.getInstance().getCorpId(orgId)
        }
        this.corpId = corpId

        // Validation needs a non-empty bizOrder and a bizType that parses as an integer. For
        // example, bizType "abc" shows the params-error toast and passes "0" to
        // recordRequestError, which hands it to ErrorHandler.handle.
        if (bizOrder.isNullOrEmpty() || bizType.isNullOrEmpty() || StringUtils.toInteger(bizType) == null) {
            DtToastTool.show(
                ResourceUtils.getString(R.string.dt_flash_minutes_params_error),
                Toast.LENGTH_SHORT
            )
            recordRequestError("0")
            FlashMinutesLogger.log(TAG, "params is empty")
            return
        }

        // clientType 5 is the value queryRecordingFlashMinutes treats as this client type's own
        // recording. The title falls back to FlashMinutesTitle.buildTitle() when data has none.
        val request = CreateFlashMinutesRequest()
        request.businessType = bizType?.let { StringUtils.toInteger(it) }
        request.audioFormat = 1
        request.clientVersion = ActivityUtils.getAppVersion(ResourceUtils.context)
        request.clientType = 5
        request.title = data?.get("title") ?: FlashMinutesTitle.buildTitle()
        // Read from data again instead of from the field; both hold the same value at this point.
        request.businessOrder = data?.get("bizOrder")
        request.deviceId = WKAuthProxy.getDeviceId()
        // Set to 1 only when bizType parses to the FlashMeeting type; every other type leaves it
        // null.
        request.notifyChannelFlags =
            if (bizType?.let { StringUtils.toInteger(it) } == (OfflineFlashMinutesBizType.FlashMeeting.type)) 1L else null

        val callback = object : LoadCallback<Any?>() {
            override fun onLoadSuccess(result: Any?) {
                val createFlashMinutesResponse: CreateFlashMinutesResponse? =
                    result as CreateFlashMinutesResponse?
                FlashMinutesLogger.log(TAG, "createFlashMinutes success")
                // The counters and the timer total are reset before the new task's token and
                // taskId are taken from the response.
                resetRecordState()

                token = createFlashMinutesResponse?.token
                taskId = createFlashMinutesResponse?.taskId

                // A response without a taskId or token stops here with only a log, and no activity
                // is started. The fields already hold the response values by this point.
                if (taskId == null || token.isNullOrEmpty()) {
                    FlashMinutesLogger.log(
                        TAG,
                        "createflashminutes: token or taskId value invalid"
                    )
                    return
                }

                // Registers the task in shared state: the stored value, the server-map entry
                // pointing at this instance and, when present, the event service under the new
                // taskId. The event service is told its id so later obtainEventService(taskId)
                // calls find it.
                taskId?.let {
                    SharedValueStore.getInstance()
                        .setValue(it)
                    OfflineFlashMinutesServices.recordServerMap[it] =
                        this@OfflineFlashMinutesRecordServer2
                    if (eventService != null) {
                        OfflineFlashMinutesServices.eventServiceMap[it] =
                            eventService!!
                        OfflineFlashMinutesServices.eventServiceMap[it]
                            ?.setTaskId(it)
                    }
                }
                saveFlashMinutesToDb()
                // Activity extras are built in order: createToken=true, then every entry from
                // data, then taskId. A taskId passed in data is therefore replaced by the
                // server's.
                val startActMap = mutableMapOf("createToken" to "true")
                data?.forEach {
                    startActMap[it.key] = it.value
                }
                startActMap["taskId"] = taskId.toString()

                // The create broadcast goes out before the activity starts. bizType is compared as
                // a string with the OfflineFlashMinutes type's decimal text: an exact match opens
                // the countdown screen, and any other value opens the record screen directly.
                FlashMinutesBroadcaster.sendCreateEvent(buildTaskBundle())
                if (bizType == OfflineFlashMinutesBizType.OfflineFlashMinutes.type.toString()) {
                    OfflineFlashMinutesCountDownActivity.start(ResourceUtils.context, startActMap)
                } else {
                    OfflineFlashMinutesRecordActivity.start(ResourceUtils.context, startActMap)
                }

                FlashMinutesTracker.endStep("1")
            }

            // Failure feedback goes through recordRequestError, so the please-wait code shows its
            // toast and every other code goes to ErrorHandler.
            override fun onException(error: String?, errorMsg: String?, exception: Throwable?) {
                // 请求错误处理
                recordRequestError(error)
                FlashMinutesLogger.log(
                    TAG,
                    "createFlashMinutes code:$error reason:$errorMsg"
                )
                FlashMinutesErrorReporter.reportServiceErrorLevel(
                    error,
                    errorMsg
                )
                FlashMinutesTracker.reportFailure("1", "0808", error)
            }
        }
        // The corpId filter is attached only when the portal-org config is on. It carries the
        // corpId resolved above, which may be null.
        if (FlashMinutesConfig.isPortalShowOrgInfo()) {
            val getFilter = CorpIdFilter()
            getFilter.put("corpId", this.corpId)
            callback.addBeforeFiler(getFilter)
        }
        recordApi.createFlashMinutes(request, callback)
        // The tracker step starts after the call is issued; onLoadSuccess ends it and onException
        // reports it as failed.
        FlashMinutesTracker.startStep("1")
    }

    /**
     * 断开重连，调用预连接
     *
     */
    override fun doAction() {
        // Reconnect entry point. Code 2 takes startRecord's auto pre-start branch, which does not
        // restart the recorder and reports AUTO_PRE_START_SUCCESS.
        startRecord(2)
    }

    override fun heartBeat() {
    }

    override fun stopHeartBeat() {
    }
    override fun reconnect() {
    }

    override fun getToken(): String? {
        return token
    }

    /**
     * Accepts any value, including null or empty, either of which makes startRecord and
     * onRecordStop fail fast.
     */
    override fun setToken(token: String?) {
        this.token = token
    }

    override fun getRecordId(): Long? {
        return recordId
    }
    /**
     * Set to -1 so the increment in the next upload sends fragment 0.
     */
    override fun resetFragNum() {
        fragNum = -1
    }

    override fun getTaskId(): Long? {
        return taskId
    }

    /**
     * Null is ignored, so this method cannot clear the id; only onDestroy and a create response
     * can set it to null.
     */
    override fun setTaskId(taskId: Long?) {
        if (taskId != null) {
            this.taskId = taskId
        }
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

    /**
     * 开始录音，调用预连接
     *
     */
    override fun startRecord(code: Int) {
        // Pre-connects with the current token to get the record id and upload host, then branches
        // on code. Code 0 starts the audio recorder, broadcasts a list refresh and reports
        // ALLOW_RECORD. Code 1 reports RESUME_SUCCESS. Any other value, such as doAction's 2,
        // reports AUTO_PRE_START_SUCCESS. Only code 0 touches the recorder.
        FlashMinutesTracker.startStep("2")
        // Without a token no pre-start can be made, so CONNECT_FAILED is dispatched and the
        // tracker step fails.
        if (token.isNullOrEmpty()) {
            IOfflineFlashMinutesEventService.dispatchEvent(
                OfflineFlashMinutesServices.obtainEventService(taskId),
                OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED
            )
            FlashMinutesLogger.log(
                TAG,
                "token is null"
            )
            FlashMinutesTracker.fail("2", "0809")
            return
        }
        // The failure counter is cleared as soon as a pre-start is attempted, whatever its
        // outcome. Uploads refused after four failures can therefore go out again.
        uploadFailCount = 0
        recordApi.preStart(
            token,
            object : LoadCallback<Any?>() {
                override fun onLoadSuccess(result: Any?) {
                    val preResponse: PreResponse? =
                        result as PreResponse?
                    recordId = preResponse?.recordId
                    userIp = preResponse?.stickInfo

                    // Both values are needed for uploads and are written to the fields before this
                    // check. If either is missing, the task is reported NOT_ALLOW_RECORD, which
                    // the listener turns into CONNECT_FAILED.
                    if (recordId == null || userIp.isNullOrEmpty()) {
                        IOfflineFlashMinutesEventService.dispatchEvent(
                            OfflineFlashMinutesServices.obtainEventService(taskId),
                            OfflineFlashMinutesEventCode.STATUS_NOT_ALLOW_RECORD
                        )
                        FlashMinutesLogger.log(
                            TAG,
                            "recordType: $code preStart recordId or stickInfo is null"
                        )
                        FlashMinutesErrorReporter.reportServiceErrorLevel(
                            "-1",
                            "uploadRecord failed: recordId or stickInfo is null"
                        )
                        FlashMinutesTracker.fail("2", "0810")
                        return
                    }
                    FlashMinutesLogger.log(
                        TAG,
                        "preStart success"
                    )
                    // Fragment numbering restarts after every successful pre-start, so the
                    // fragments for each record id begin at 0.
                    resetFragNum()
                    taskId?.let { markUploadPortReady(taskId = it) }
                    // 断开重连时，不需要重新开始录制
                    if (code == 0) {
                        OfflineFlashMinutesServices.obtainAudioRecordManager().start()
                        LocalBroadcastManager.getInstance(ResourceUtils.context)
                            .sendBroadcast(Intent("com.flash.minutes.updata.list"))
                    }
                    when (code) {
                        0 -> // start record
                            IOfflineFlashMinutesEventService.dispatchEvent(
                                OfflineFlashMinutesServices.obtainEventService(
                                    taskId
                                ), OfflineFlashMinutesEventCode.STATUS_ALLOW_RECORD
                            )

                        1 -> // resume record
                            IOfflineFlashMinutesEventService.dispatchEvent(
                                OfflineFlashMinutesServices.obtainEventService(
                                    taskId
                                ),
                                OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME_SUCCESS
                            )

                        else -> IOfflineFlashMinutesEventService.dispatchEvent(
                            OfflineFlashMinutesServices.obtainEventService(
                                taskId
                            ),
                            OfflineFlashMinutesEventCode.STATUS_AUTO_PRE_START_SUCCESS
                        )
                    }
                    FlashMinutesTracker.endStep("2")
                }

                override fun onException(
                    error: String?,
                    errorMsg: String?,
                    exception: Throwable?
                ) {
                    // On failure the uploading flag is cleared and the task status is handled from
                    // the error code. A record-error report then carries taskId, the current
                    // recordId and userIp as left by earlier calls.
                    markNotUploading()
                    FlashMinutesStatusHandler.handleTaskStatus(error)
                    FlashMinutesLogger.log(
                        TAG,
                        "preStart code:$error reason:$errorMsg"
                    )
                    val request = RecordErrorRequest()
                    request.taskId = taskId
                    request.recordId = recordId
                    request.serverErrorCode = error
                    request.reason = errorMsg
                    FlashMinutesStatusHandler.reportRecordError(request, userIp)
                    FlashMinutesTracker.reportFailure("2", "0812", error)
                }
            })
    }

    /**
     * 发送文本形式的录音数据
     *
     */
    override fun sendAudioData(audioData: String?, isOggHead: Boolean) {
        // Text variant of the upload. Empty or null data is dropped without touching the counter
        // or the fragment number. Once more than three uploads have failed in a row, each call
        // dispatches CONNECT_FAILED, clears the uploading flag and returns, until something resets
        // the counter.
        if (audioData.isNullOrEmpty()) {
            return
        }
        if (uploadFailCount > 3) {
            FlashMinutesLogger.log(
                TAG,
                "send audio data timeout,has auto paused"
            )
            IOfflineFlashMinutesEventService.dispatchEvent(
                OfflineFlashMinutesServices.obtainEventService(taskId),
                OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED
            )
            markNotUploading()
            FlashMinutesTracker.fail(null, "0816")
            return
        }
        val request = UploadRequest()
        request.recordId = recordId
        request.audioContent = audioData
        // fragNum advances before the request is sent, so a failed upload still uses up its
        // number.
        fragNum++
        request.fragNum = fragNum
        request.taskId = taskId
        FlashMinutesLogger.log(
            TAG,
            "recordId: $recordId,taskId:$taskId"
        )
        val callback = object : LoadCallback<Any?>() {
            // The outcome depends on coolDownTimeMs. A null value ends handling silently and does
            // not reset the counter. A value from 0 to 10000 resets the counter. An Ogg head then
            // reports UPLOAD_DATA_DONE at once. Any other upload removes the local file and
            // reports UPLOAD_DATA_DONE after the cool-down.
            override fun onLoadSuccess(result: Any?) {
                // 服务端上传成功，清空本地文件
                val miniturnResponse: MinutesResponse? =
                    result as MinutesResponse?
                if (miniturnResponse == null) {
                    FlashMinutesLogger.log(
                        TAG,
                        "uploadRecord result value invalid"
                    )
                    return
                }
                val coolDownTimeMs = miniturnResponse.coolDownTimeMs ?: return
                // For example, -1 or 12000 takes this branch and schedules startRecord(1) after
                // 10000. That call reports RESUME_SUCCESS and leaves the recorder as it is, while
                // 3000 takes the else branch and waits 3000.
                if (coolDownTimeMs < 0 || coolDownTimeMs > 10000) {
                    FlashMinutesLogger.log(
                        TAG,
                        "uploadRecord need prestart"
                    )
                    MainThreadHandler.getHandler()
                        .postDelayed(
                            Runnable {
                                this@OfflineFlashMinutesRecordServer2.startRecord(1)
                            },
                            10000L
                        )
                } else {
                    FlashMinutesLogger.log(
                        TAG,
                        "uploadRecord delay time:$coolDownTimeMs"
                    )
                    uploadFailCount = 0
                    if (isOggHead) {
                        IOfflineFlashMinutesEventService.dispatchEvent(
                            OfflineFlashMinutesServices.obtainEventService(taskId),
                            OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_DONE
                        )
                    } else {
                        OfflineFlashMinutesServices.obtainLocalFileService(taskId).removeFile()
                        MainThreadHandler.getHandler().postDelayed(object : Runnable {
                            override fun run() {
                                IOfflineFlashMinutesEventService.dispatchEvent(
                                    OfflineFlashMinutesServices.obtainEventService(taskId),
                                    OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_DONE
                                )
                            }
                        }, coolDownTimeMs)
                    }
                }
            }

            override fun onException(error: String?, errorMsg: String?, exception: Throwable?) {
                // Every failure counts. The fourth in a row (count 4, above 3) also files a
                // service error report, and the next send is refused.
                uploadFailCount++
                if (uploadFailCount > 3) {
                    FlashMinutesErrorReporter.reportServiceErrorLevel(
                        "0816",
                        "uploadRecord failed: $error"
                    )
                }
                // Task status handling needs a taskId, so it is skipped while the field is null.
                if (taskId != null) {
                    FlashMinutesStatusHandler.handleTaskStatusForRecord(error, taskId)
                }
                FlashMinutesTracker.reportFailure(null, "0817", error)
                FlashMinutesLogger.log(
                    TAG,
                    "uploadRecord code:$error reason:$errorMsg"
                )
            }
        }
        // Every upload carries the pre-start stick info as the "uip" filter. It is read when this
        // line runs, so uploads use the host from the latest pre-start.
        val getFilter = CorpIdFilter()
        getFilter.put("uip", userIp)
        callback.addBeforeFiler(getFilter)
        recordApi.uploadRecordV2(request, callback)
    }

    /**
     * Byte variant with the same counter, numbering and cool-down rules as sendAudioData. An empty
     * array is still sent, because only null is dropped. After a successful Ogg-head upload it
     * dispatches UPLOAD_OGG_TAGS, so the listener follows the head with the tag pages. It also
     * returns without reporting anything when taskId is null.
     */
    override fun sendBytesAudioData(audioData: ByteArray?, isOggHead: Boolean) {
        if (audioData == null) {
            return
        }
        if (uploadFailCount > 3) {
            FlashMinutesLogger.log(
                TAG,
                "send audio data timeout,has auto paused"
            )
            IOfflineFlashMinutesEventService.dispatchEvent(
                OfflineFlashMinutesServices.obtainEventService(taskId),
                OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED
            )
            markNotUploading()
            FlashMinutesTracker.fail(null, "0816")
            return
        }
        val request = UploadRequest()
        request.recordId = recordId
        request.audioBytes = audioData
        fragNum++
        request.fragNum = fragNum
        request.taskId = taskId
        FlashMinutesLogger.log(
            TAG,
            "recordId: $recordId,taskId:$taskId"
        )
        val callback = object : LoadCallback<Any?>() {
            override fun onLoadSuccess(data: Any?) {
                // 服务端上传成功，清空本地文件
                val miniturnResponse: MinutesResponse? =
                    data as MinutesResponse?
                if (miniturnResponse == null) {
                    FlashMinutesLogger.log(
                        TAG,
                        "uploadRecord result value invalid"
                    )
                    return
                }
                val coolDownTimeMs = miniturnResponse.coolDownTimeMs ?: return
                if (coolDownTimeMs < 0 || coolDownTimeMs > 10000) {
                    FlashMinutesLogger.log(
                        TAG,
                        "uploadRecord need prestart"
                    )
                    MainThreadHandler.getHandler()
                        .postDelayed(
                            Runnable {
                                this@OfflineFlashMinutesRecordServer2.startRecord(1)
                            },
                            10000L
                        )
                } else {
                    FlashMinutesLogger.log(
                        TAG,
                        "uploadRecord delay time:" + coolDownTimeMs
                    )
                    uploadFailCount = 0
                    // Captured once so the delayed runnable reports to the same task even if the
                    // field changes before it runs. A null taskId ends the callback right after
                    // the counter reset.
                    val currentTaskId = taskId ?: return
                    if (isOggHead) {
                        IOfflineFlashMinutesEventService.dispatchEvent(
                            OfflineFlashMinutesServices.obtainEventService(currentTaskId),
                            OfflineFlashMinutesEventCode.STATUS_UPLOAD_OGG_TAGS
                        )
                    } else {
                        OfflineFlashMinutesServices.obtainLocalFileService(currentTaskId).removeFile()
                        MainThreadHandler.getHandler().postDelayed(object : Runnable {
                            override fun run() {
                                IOfflineFlashMinutesEventService.dispatchEvent(
                                    OfflineFlashMinutesServices.obtainEventService(currentTaskId),
                                    OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_DONE
                                )
                            }
                        }, coolDownTimeMs)
                    }
                }
            }

            override fun onException(error: String?, errorMsg: String?, exception: Throwable?) {
                uploadFailCount++
                if (uploadFailCount > 3) {
                    FlashMinutesErrorReporter.reportServiceErrorLevel(
                        "0816",
                        "uploadRecord failed: $error"
                    )
                }
                if (taskId != null) {
                    FlashMinutesStatusHandler.handleTaskStatusForRecord(error, taskId)
                }
                FlashMinutesTracker.reportFailure(null, "0817", error)
                FlashMinutesLogger.log(
                    TAG,
                    "uploadRecord code:$error reason:$errorMsg"
                )
            }
        }
        val getFilter = CorpIdFilter()
        getFilter.put("uip", userIp)
        callback.addBeforeFiler(getFilter)
        recordApi.uploadRecordV2(request, callback)
    }
    /**
     * Clears the uploading flag of the current task's local file service; does nothing while
     * taskId is null.
     */
    private fun markNotUploading() {
        taskId?.let {
            OfflineFlashMinutesServices.obtainLocalFileService(it).setUploadingStatus(false)
        }
    }

    /**
     * 暂停&结束录音
     *
     */
    override fun endRecord() {
        // Pauses the timer rather than stopping it, and clears fragment numbering and the failure
        // counter before the request, so local state is reset whatever the server answers. Success
        // reports RECORD_PAUSE_SUCCESS. Failure clears the uploading flag, handles the status code
        // and files a record-error report.
        recordTimer.pause()
        resetFragNum()
        uploadFailCount = 0
        val callBack = object : LoadCallback<Any?>() {
            override fun onException(error: String?, errorMsg: String?, exception: Throwable?) {
                markNotUploading()
                FlashMinutesStatusHandler.handleTaskStatus(error)
                FlashMinutesLogger.log(
                    TAG,
                    "endRecord code:$error reason:$errorMsg"
                )
                FlashMinutesErrorReporter.commitEventCode("0804")
                val request = RecordErrorRequest()
                request.taskId = taskId
                request.recordId = recordId
                request.serverErrorCode = error
                request.reason = errorMsg
                FlashMinutesStatusHandler.reportRecordError(request, userIp)
            }

            override fun onLoadSuccess(data: Any?) {
                FlashMinutesLogger.log(
                    TAG,
                    "endRecord success"
                )
                IOfflineFlashMinutesEventService.dispatchEvent(
                    OfflineFlashMinutesServices.obtainEventService(taskId),
                    OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE_SUCCESS
                )
            }
        }
        // The end request targets the current recordId, with the upload host from the last
        // pre-start.
        val getFilter = CorpIdFilter()
        getFilter.put("uip", userIp)
        callBack.addBeforeFiler(getFilter)
        val request = EndRecordRequest()
        request.recordId = recordId
        request.taskId = taskId
        recordApi.endRecord(request, callBack)
    }

    /**
     * 结束离线听见
     */
    override fun endOfflineFlashMinutes() {
        // Ends the whole task on the server using the token. Success reports RECORD_STOP_SUCCESS,
        // on which the listener sends the offline-end broadcast. Failure resets fragment numbering
        // and reports either NO_AUTH or RECORD_STOP_FAIL, depending on the code.
        val callBack = object : LoadCallback<Any?>() {

            override fun onException(code: String?, message: String?, exception: Throwable?) {
                FlashMinutesLogger.log(
                    TAG,
                    "endMinutes failed code:$code reason:$message"
                )
                resetFragNum()
                // NO_AUTH is chosen only for the code marked below; null and every other code give
                // RECORD_STOP_FAIL.
                when (code) {
                    "14000011" -> // 当前成员没有使用听见的权限
                        IOfflineFlashMinutesEventService.dispatchEvent(
                            OfflineFlashMinutesServices.obtainEventService(
                                taskId
                            ),
                            OfflineFlashMinutesEventCode.STATUS_NO_AUTH
                        )

                    else -> IOfflineFlashMinutesEventService.dispatchEvent(
                        OfflineFlashMinutesServices.obtainEventService(
                            taskId
                        ),
                        OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_FAIL
                    )
                }
                FlashMinutesErrorReporter.reportServiceErrorLevel(
                    code,
                    "endOfflineFlashMinutes failed: $message"
                )
                FlashMinutesTracker.reportFailure("4", "0813", code)
            }

            override fun onLoadSuccess(data: Any?) {
                FlashMinutesLogger.log(
                    TAG,
                    "endMinutes success"
                )
                IOfflineFlashMinutesEventService.dispatchEvent(
                    OfflineFlashMinutesServices.obtainEventService(taskId),
                    OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS
                )
                FlashMinutesTracker.endStep("4")
            }
        }
        val getFilter = CorpIdFilter()
        getFilter.put("uip", userIp)
        callBack.addBeforeFiler(getFilter)
        recordApi.endMinutes(token, callBack)
        // Step 4 starts after the request is issued and ends in onLoadSuccess.
        FlashMinutesTracker.startStep("4")
    }

    override fun endMinutesWhenLogOut() {

        // A local copy of the field, so the null check smart-casts it for the request. With no
        // token nothing is sent and no cleanup runs.
        val token = token
        if (token.isNullOrEmpty()) return

        val callback: LoadCallback<Any?> = object : LoadCallback<Any?>() {
            override fun onException(code: String?, message: String?, exception: Throwable?) {
                FlashMinutesLogger.log(
                    TAG,
                    "endMinutesWhenLogOut  code: $code reason: $message"
                )
                FlashMinutesErrorReporter.reportServiceErrorLevel(
                    code,
                    "endMinutesWhenLogOut failed: $message"
                )
                // Cleanup also runs on failure, so once the request is made both outcomes tear the
                // services down; only success sends the offline-end broadcast.
                OfflineFlashMinutesServices.cleanupStaleServices()
                OfflineFlashMinutesServices.destroyAllServices()
            }

            override fun onLoadSuccess(data: Any?) {
                FlashMinutesLogger.log(
                    TAG,
                    "endMinutesWhenLogOut success!"
                )
                // The bundle is built inside the callback from the fields as they are then, before
                // the services are destroyed.
                FlashMinutesBroadcaster.sendOfflineEndEvent(buildTaskBundle())
                OfflineFlashMinutesServices.cleanupStaleServices()
                OfflineFlashMinutesServices.destroyAllServices()
            }
        }
        recordApi.endMinutesWhenLogOut(token, callback)
    }

    override fun queryRecordingFlashMinutes(
        context: Context,
        params: Map<String, String>,
        flashMinutesQueryRecordCallback: IFlashMinutesQueryRecord?
    ) {
        // A local recording in progress short-circuits with the record-exists toast, and the
        // callback is not called.
        if (OfflineFlashMinutesServices.obtainAudioRecordManager().isRecording) {
            FlashMinutesLogger.log(
                "OfflineFlashMinutesCheckUtils",
                "local is recording"
            )
            DtToastTool.show(
                ResourceUtils.getString(R.string.dt_flash_minutes_offline_record_exist),
                Toast.LENGTH_SHORT
            )
            return
        }

        // Uses its own FlashMinutesApi. notExist is called when the server lists no recording,
        // when statusCode is not 200, and when the local-offline-memory config is on and bizType
        // is anything but "6" (a missing bizType counts as ""). When an existing recording is
        // reported, or the request fails, only a toast is shown.
        FlashMinutesApi().queryRecordingMinutes(object : LoadCallback<Any?>() {
            override fun onLoadSuccess(data: Any?) {
                val result: QueryUidMinutesResponse? =
                    data as QueryUidMinutesResponse?
                if (result != null && result.details != null && result.details.isNotEmpty()) {
                    if (result.statusCode == null || result.statusCode != 200) {
                        ActivityUtils.showToast(result.message)
                        flashMinutesQueryRecordCallback?.notExist()
                        return
                    }

                    if (FlashMinutesConfig.isLocalOfflineMemory() && params["bizType"]
                            ?: "" != "6"
                    ) {
                        flashMinutesQueryRecordCallback?.notExist()
                    } else {
                        // A detail with any clientType other than 5, the value
                        // createOfflineFlashMinutes sends, means another kind of client is
                        // recording. If all details are 5, the existing recording belongs to this
                        // client type.
                        if (result.details.any { it.clientType != 5 }) {
                            // 存在其他端录音
                            FlashMinutesLogger.log(
                                "OfflineFlashMinutesCheckUtils",
                                "otherClientRecording"
                            )
                            ActivityUtils.showToast(
                                ResourceUtils.getString(
                                    R.string.dt_flash_minutes_create_recording_other_client
                                )
                            )
                        } else {
                            FlashMinutesLogger.log(
                                "OfflineFlashMinutesCheckUtils",
                                "onRecording"
                            )
                            ActivityUtils.showToast(
                                ResourceUtils.getString(
                                    R.string.dt_flash_minutes_offline_record_exist
                                )
                            )
                        }
                    }
                } else {
                    flashMinutesQueryRecordCallback?.notExist()
                }
            }

            override fun onException(
                error: String?,
                errorMsg: String?,
                exception: Throwable?
            ) {
                FlashMinutesLogger.log(
                    "OfflineFlashMinutesCheckUtils",
                    "code: $error, reason:$errorMsg"
                )
                ActivityUtils.showToast(errorMsg)
            }
        })
    }

    /**
     * 用于获取token
     *
     */
    override fun generateToken(taskId: Long?) {
        // A null taskId only logs and returns, leaving the field as it was. Otherwise the field is
        // set before the request, so it holds the new id even if the token request fails.
        taskId ?: run {
            FlashMinutesLogger.log(
                TAG,
                "generateToken failed, taskId is empty"
            )
            return
        }
        this.taskId = taskId
        FlashMinutesApi()
            .generateToken(taskId, object : LoadCallback<Any?>() {
                override fun onLoadSuccess(data: Any?) {
                    val result: GenerateTokenResponse? =
                        data as GenerateTokenResponse?
                    if (result?.token.isNullOrEmpty()) {
                        FlashMinutesLogger.log(
                            TAG,
                            "generateToken failed,token is empty"
                        )
                        ActivityUtils.showToast(R.string.dt_flash_minutes_request_fail)
                        FlashMinutesErrorReporter.reportServiceErrorLevel(
                            "-1",
                            "[generateToken], token is null"
                        )
                        return
                    }
                    FlashMinutesLogger.log(
                        TAG,
                        "generateToken success"
                    )
                    // The token must be stored before the dispatch, because the listener's
                    // CREATE_TOKEN branch checks this field before calling startRecord(0).
                    token = result?.token

                    // 通知获取到token，可以开始录制
                    IOfflineFlashMinutesEventService.dispatchEvent(
                        OfflineFlashMinutesServices.obtainEventService(this@OfflineFlashMinutesRecordServer2.taskId),
                        OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN
                    )
                }

                override fun onException(
                    error: String?,
                    errorMsg: String?,
                    exception: Throwable?
                ) {
                    FlashMinutesLogger.log(
                        TAG,
                        "generateToken failed, code: $error , reason:$errorMsg"
                    )
                    FlashMinutesErrorReporter.reportServiceErrorLevel(
                        error,
                        "generateToken failed: $errorMsg"
                    )
                    ActivityUtils.showToast(R.string.dt_flash_minutes_request_fail)
                }
            })
    }

    /**
     * 结束指定的听见任务，成功后重新创建离线听见
     *
     */
    override fun endMinutes(data: Map<String, Any>?) {
        // Ends the listed tasks on the server. On success it stops local capture and creates a new
        // offline task from the same data. Null or empty data does nothing.
        if (data.isNullOrEmpty()) {
            FlashMinutesLogger.log(
                TAG,
                "endMinutes data null"
            )
            return
        }
        val request = FlashMinutesEndRequest()
        // ListConverter converts the taskIdList entry. Only the String values of data are kept for
        // the follow-up create, so the list and any other non-String entries are dropped. For
        // example, {taskIdList=[...], bizType="1", bizOrder="x"} is recreated with bizType and
        // bizOrder only.
        request.taskIdList = ListConverter.toList(data["taskIdList"])
        val map = data.filterValues { it is String }.toMap(mutableMapOf())

        val callBack = object : LoadCallback<Any?>() {
            override fun onException(error: String?, errorMsg: String?, exception: Throwable?) {
                FlashMinutesLogger.log(
                    TAG,
                    "endMinutes failed, code: " + error + " , reason:" + errorMsg
                )
                ActivityUtils.showToast(R.string.dt_flash_minutes_request_fail)
            }

            override fun onLoadSuccess(data: Any?) {
                FlashMinutesLogger.log(
                    TAG,
                    "endMinutes success"
                )
                // Local teardown waits for the server's confirmation. The float window is
                // destroyed only if it is attached.
                recordTimer.stop()
                OfflineFlashMinutesServices.obtainAudioRecordManager().stop()
                if (OfflineFlashMinutesServices.obtainFloatWindowService().isAttachWindow()) {
                    OfflineFlashMinutesServices.obtainFloatWindowService().onDestroy()
                }
                // The filtered map holds only String values, so its contents match the cast to
                // Map<String, String>.
                createOfflineFlashMinutes(map as Map<String, String>?)
            }
        }
        FlashMinutesApi().endMinutes(request, callBack)
    }


    /**
     * Clears per-task counters when a new task is created; the timer itself is not touched.
     */
    private fun resetRecordState() {
        uploadFailCount = 0
        recordTime = 0
        resetFragNum()
    }

    /**
     * Runs after the property initializers above, so recordTimer already exists. With a null
     * constructor taskId the event service is obtained with null and true; otherwise it is
     * obtained for that taskId with false. The listener is then subscribed, so events can reach
     * this instance from the end of construction until onDestroy.
     */
    init {
        errorReporter = FlashMinutesStatusHandler()
        recordApi = FlashMinutesApi()
        eventService =
            if (taskId == null) {
                OfflineFlashMinutesServices.obtainEventService(null, true)
            } else {
                OfflineFlashMinutesServices.obtainEventService(taskId, false)
            }
        eventListener =
            object : IOfflineFlashMinutesEventListener {
                // Records the code first, then reacts. Several branches dispatch a further code to
                // the current task's event service instead of acting directly, so chains such as
                // ALLOW_RECORD then RECORD_START run through the service.
                override fun onEventCallback(eventCode: OfflineFlashMinutesEventCode, data: Map<String, Any>?, error: String?) {
                    this@OfflineFlashMinutesRecordServer2.eventCode = eventCode
                    when (eventCode) {
                        OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN -> {
                            // 如果token为空，则不会触发预连接
                            if (token.isNullOrEmpty()) {
                                IOfflineFlashMinutesEventService.dispatchEvent(
                                    OfflineFlashMinutesServices.obtainEventService(this@OfflineFlashMinutesRecordServer2.taskId),
                                    OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED
                                )
                                FlashMinutesLogger.log(
                                    TAG,
                                    "token is null"
                                )
                                return
                            }
                            startRecord(0)
                        }

                        OfflineFlashMinutesEventCode.STATUS_AUTO_PRE_START -> {
                            // 断开重连
                            FlashMinutesLogger.log(
                                TAG,
                                "auto start connect"
                            )
                            // The recorder is paused before the auto pre-start. Code 2 never
                            // restarts it, so capture stays paused after AUTO_PRE_START_SUCCESS
                            // until another event resumes or restarts it.
                            OfflineFlashMinutesServices.obtainAudioRecordManager().pause()
                            startRecord(2)
                        }

                        OfflineFlashMinutesEventCode.STATUS_AUTO_PRE_START_SUCCESS -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "auto start connect success"
                            )
                            FlashMinutesErrorReporter.commitEventCode("0200")
                        }
                        OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED -> FlashMinutesLogger.log(
                            TAG,
                            "connect failed"
                        )
                        // Second half of a normal start: startRecord(0) has already started the
                        // recorder, so here RECORD_START is announced and the timer starts
                        // counting.
                        OfflineFlashMinutesEventCode.STATUS_ALLOW_RECORD -> {
                            IOfflineFlashMinutesEventService.dispatchEvent(
                                OfflineFlashMinutesServices.obtainEventService(this@OfflineFlashMinutesRecordServer2.taskId),
                                OfflineFlashMinutesEventCode.STATUS_RECORD_START
                            )
                            recordTimer.start()
                            FlashMinutesLogger.log(
                                TAG,
                                "start record"
                            )
                        }

                        OfflineFlashMinutesEventCode.STATUS_NOT_ALLOW_RECORD -> {
                            IOfflineFlashMinutesEventService.dispatchEvent(
                                OfflineFlashMinutesServices.obtainEventService(this@OfflineFlashMinutesRecordServer2.taskId),
                                OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED
                            )
                            FlashMinutesLogger.log(
                                TAG,
                                "STATUS_NOT_ALLOW_RECORD errorMSg:$error"
                            )
                        }

                        // Pausing clears the uploading flag and pauses capture, but the timer is
                        // not paused here.
                        OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "pause record"
                            )
                            markNotUploading()
                            OfflineFlashMinutesServices.obtainAudioRecordManager().pause()
                        }

                        OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE_SUCCESS -> FlashMinutesLogger.log(
                            TAG,
                            "pause record success"
                        )

                        OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE_FAIL -> FlashMinutesLogger.log(
                            TAG,
                            "pause record failed"
                        )

                        // A local resume restarts both recorder and timer, while RESUME_SUCCESS,
                        // sent from startRecord(1), restarts only the timer.
                        OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "resume record"
                            )
                            OfflineFlashMinutesServices.obtainAudioRecordManager().resume()
                            recordTimer.start()
                        }

                        OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME_SUCCESS -> {
                            recordTimer.start()
                            FlashMinutesLogger.log(
                                TAG,
                                "start record"
                            )
                        }

                        OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME_FAIL -> FlashMinutesLogger.log(
                            TAG,
                            "resume record failed"
                        )

                        OfflineFlashMinutesEventCode.STATUS_END_OTHER_CLIENT -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "end other client"
                            )
                            // 结束离线录音申请的taskId，创建新的离线任务
                            endMinutes(data)
                        }

                        OfflineFlashMinutesEventCode.STATUS_RECORD_STOP -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "stop record"
                            )
                            this@OfflineFlashMinutesRecordServer2.onRecordStop()
                        }

                        OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "stop success"
                            )
                            FlashMinutesBroadcaster.sendOfflineEndEvent(buildTaskBundle())
                        }

                        OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_FAIL -> FlashMinutesLogger.log(
                            TAG,
                            "stop record fail"
                        )

                        OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_UPLOADING -> {}
                        // Network loss pauses the timer but stops the recorder outright.
                        // RECONNECT_SUCCESS later restarts both, while NETWORK_RESUME only logs.
                        OfflineFlashMinutesEventCode.STATUS_NETWORK_ERROR -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "network error"
                            )
                            recordTimer.pause()
                            OfflineFlashMinutesServices.obtainAudioRecordManager().stop()
                        }

                        OfflineFlashMinutesEventCode.STATUS_NETWORK_RESUME -> FlashMinutesLogger.log(
                            TAG,
                            "network resume,start reconnect"
                        )

                        OfflineFlashMinutesEventCode.STATUS_RECONNECTING -> FlashMinutesLogger.log(
                            TAG,
                            "server reboot,start reconnect"
                        )

                        OfflineFlashMinutesEventCode.STATUS_RECONNECT_SUCCESS -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "reconnect success"
                            )
                            recordTimer.start()
                            OfflineFlashMinutesServices.obtainAudioRecordManager().start()
                            FlashMinutesErrorReporter.commitEventCode("0200")
                        }

                        // On reconnect timeout capture stops, and the whole task is ended on the
                        // server.
                        OfflineFlashMinutesEventCode.STATUS_RECONNECT_TIME_OUT -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "reconnect timeout"
                            )
                            recordTimer.stop()
                            OfflineFlashMinutesServices.obtainAudioRecordManager().stop()
                            endOfflineFlashMinutes()
                        }

                        // Leaving the countdown ends the task only if capture never started; once
                        // the recorder is running this event changes nothing.
                        OfflineFlashMinutesEventCode.STATUS_COUNTDOWN_STOP -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "exit countdown"
                            )
                            if (!OfflineFlashMinutesServices.obtainAudioRecordManager()
                                    .isRecording
                            ) {
                                endMinutesWhenLogOut()
                                FlashMinutesErrorReporter.commitEventCode("0801")
                            }
                        }

                        // A phone call, like the meeting case below, pauses capture only and
                        // leaves the timer running.
                        OfflineFlashMinutesEventCode.STATUS_TELE_ING -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "telephone calling"
                            )
                            OfflineFlashMinutesServices.obtainAudioRecordManager().pause()
                            FlashMinutesErrorReporter.reportCategory(EventCategory.TELEPHONE_OCCUPY)
                        }

                        OfflineFlashMinutesEventCode.STATUS_CONF_ING -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "has meeting"
                            )
                            OfflineFlashMinutesServices.obtainAudioRecordManager().pause()
                            FlashMinutesErrorReporter.reportCategory(EventCategory.MEETING_OCCUPY)
                        }

                        // A recorder failure stops capture and pauses the record on the server
                        // through endRecord, which also pauses the timer.
                        OfflineFlashMinutesEventCode.STATUS_RECORD_ERROR -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "record error"
                            )
                            OfflineFlashMinutesServices.obtainAudioRecordManager().stop()
                            endRecord()
                            FlashMinutesErrorReporter.commitEventCode("0803")
                        }

                        OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_DONE -> {}
                        // Logout stops the timer and ends the task. If a token exists,
                        // endMinutesWhenLogOut then destroys all services whether or not its
                        // request succeeds.
                        OfflineFlashMinutesEventCode.STATUS_LOGIN_OUT -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "account login out"
                            )
                            recordTimer.stop()
                            endMinutesWhenLogOut()
                        }

                        // A timeout goes through the same stop path as STATUS_RECORD_STOP, then
                        // commits its own event code.
                        OfflineFlashMinutesEventCode.STATUS_RECORD_TIMEOUT -> {
                            FlashMinutesLogger.log(
                                TAG,
                                "record timeout"
                            )
                            this@OfflineFlashMinutesRecordServer2.onRecordStop()
                            FlashMinutesErrorReporter.commitEventCode("0802")
                        }

                        // Joins the bytes of every cached Ogg head page for this task, in list
                        // order, and uploads them with isOggHead true, so a successful upload
                        // moves on to UPLOAD_OGG_TAGS. If no head pages are recorded, it reports
                        // UPLOAD_DATA_DONE instead. A null taskId, a missing map entry or zero
                        // bytes end the branch silently.
                        OfflineFlashMinutesEventCode.STATUS_UPLOAD_OGG_HEAD -> {
                            val currentTaskId = this@OfflineFlashMinutesRecordServer2.taskId ?: return
                            if (!OggUtils.hasOggHeadPages(currentTaskId)) {
                                FlashMinutesLogger.log(
                                    TAG,
                                    "ogg head not exist"
                                )
                                IOfflineFlashMinutesEventService.dispatchEvent(
                                    OfflineFlashMinutesServices.obtainEventService(this@OfflineFlashMinutesRecordServer2.taskId),
                                    OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_DONE
                                )
                                return
                            }
                            val oggHeadData = ArrayList<Byte>()
                            val pages = OggUtils.oggHeadMap[currentTaskId] ?: return
                            for (page in pages) {
                                oggHeadData.addAll(page.data)
                            }
                            if (oggHeadData.isEmpty()) {
                                return
                            }
                            FlashMinutesLogger.log(TAG,
                                "upload ogg head")

                            sendBytesAudioData(oggHeadData.toByteArray(), true)
                        }

                        // Same joining over the cached tag pages, sent through
                        // IOfflineFlashMinutesRecordServerService.uploadOggTags instead of
                        // sendBytesAudioData. Its guard uses the head-page check, and when that
                        // check fails UPLOAD_DATA_DONE is dispatched.
                        OfflineFlashMinutesEventCode.STATUS_UPLOAD_OGG_TAGS -> {
                            val currentTaskId = this@OfflineFlashMinutesRecordServer2.taskId ?: return
                            if (!OggUtils.hasOggHeadPages(currentTaskId)) {
                                FlashMinutesLogger.log(
                                    TAG,
                                    "ogg tags not exist"
                                )
                                IOfflineFlashMinutesEventService.dispatchEvent(
                                    OfflineFlashMinutesServices.obtainEventService(this@OfflineFlashMinutesRecordServer2.taskId),
                                    OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_DONE
                                )
                                return
                            }
                            val oggTagsData = ArrayList<Byte>()
                            val pages = OggUtils.oggTagMap[currentTaskId] ?: return
                            for (page in pages) {
                                oggTagsData.addAll(page.data)
                            }
                            if (oggTagsData.isEmpty()) {
                                return
                            }
                            FlashMinutesLogger.log(
                                TAG,
                                "upload ogg tags"
                            )
                            IOfflineFlashMinutesRecordServerService.uploadOggTags(this@OfflineFlashMinutesRecordServer2, oggTagsData.toByteArray())
                        }
                        else -> {}
                    }
                }
            }
        eventService?.subcribeOfflineFlashMinutesEvent(eventListener)
    }

    /**
     * Unsubscribes first so no later event reaches the cleared state. It then stops the timer,
     * zeroes the counters and sets every identity field to null. The recorder and the map entries
     * registered by createOfflineFlashMinutes are not touched here.
     */
    override fun onDestroy() {
        eventService?.unSubcribeOfflineFlashMinutesEvent(eventListener)
        recordTimer.stop()
        resetFragNum()
        uploadFailCount = 0
        recordTime = 0
        token = null
        recordId = null
        taskId = null
        userIp = null
        bizOrder = null
        bizType = null
        corpId = null
    }

    /**
     * Sum of timer ticks at 500 each since the last reset.
     */
    override fun getRecordTime(): Long {
        return recordTime
    }

    companion object {

        private const val TAG = "OfflineFlashMinutesRecordServer"

        /**
         * Maps a create-time error code to user feedback. The code below shows a please-wait
         * toast; any other value, including null and the "0" used for bad parameters, goes to
         * ErrorHandler.handle.
         */
        private fun recordRequestError(data: String?) {
            when (data) {
                "14000014" -> ActivityUtils.showToast(
                    ResourceUtils.getString(
                        R.string.dt_flash_minutes_recording_please_waiting
                    )
                )

                else -> ErrorHandler.handle(data)
            }
        }

    }
}
