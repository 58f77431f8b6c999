/*
 * Connects the flash-minutes plugin interface to the screens, server calls and offline recording
 * services behind it, and hosts a bottom panel inside a meeting activity for JS API calls.
 * Navigation methods read a string map or ids, then start the detail, uploading, list or recording
 * flow. Server requests go through FlashMinutesApi or FlashMinutesRepository, with their callbacks
 * wrapped in adapters. The panel methods share containerMap and the bottomContainer field:
 * startBottomPanel must run first, then loadPanel creates the widget that the tab, visibility and
 * drag calls work on. The panel calls run later on the main thread, and stopBottomPanel ends the
 * cycle by detaching and clearing everything.
 */
package com.alibaba.dingtalk.flashminutes

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalkbase.utils.PermissionCheckUtil
import com.alibaba.android.dingtalkbase.widgets.dialog.DDBigTextDialog
import com.alibaba.android.dingtalkui.activity.BaseUIActivity
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface.JSAPIAsyncCallback
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface.JSAPIResult
import com.alibaba.dingtalk.flashminiutesinterface.IFlashMinutesConfDocInfo
import com.alibaba.dingtalk.flashminiutesinterface.IFlashMinutesVideoInfo
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesDetailActivity
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesDetailParams
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesUploadingActivity
import com.alibaba.dingtalk.flashminutes.flashmeeting.FlashMeetingBottomContainer
import com.alibaba.dingtalk.flashminutes.idl.model.LightInfoByRoomIdRequest
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesDetailRequestV2
import com.alibaba.dingtalk.flashminutes.idl.model.MoziMinutesDocReqModel
import com.alibaba.dingtalk.flashminutes.list.FlashMinutesListActivity
import com.alibaba.dingtalk.flashminutes.list.local.offline.OfflineFlashMinutesListBottomDialogFragment
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import com.alibaba.dingtalk.runtimebase.doc.WebViewFragmentContainerInterface
import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper
import com.alibaba.doraemon.utils.CommonUtils
import com.alibaba.wukong.auth.AuthService
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import unnamed.ActivityUtils
import unnamed.AudioPermissionRequest
import unnamed.AudioPermissions
import unnamed.CreateFlashMinutesRequest
import unnamed.CreateMinutesDocCallback
import unnamed.FlashMinutesApi
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesLogger
import unnamed.FlashMinutesMeetingBottomWidget
import unnamed.FlashMinutesRepository
import unnamed.FlashMinutesResult
import unnamed.FlashMinutesTitle
import unnamed.FlashMinutesTracker
import unnamed.FlashMinutesTracker2
import unnamed.GetMinutesDocCallback
import unnamed.LightInfoByRoomIdCallback
import unnamed.LiveReplayInfo
import unnamed.LoadCallback
import unnamed.Logger
import unnamed.MainThreadHandler
import unnamed.MinutesDetailV2Callback
import unnamed.OfflineFlashMinutesServices
import unnamed.OfflinePerformanceStatics
import unnamed.PermissionRequester
import unnamed.RecordStateChecker
import unnamed.ResourceIds5
import unnamed.ResourceUtils
import unnamed.StringUtils
import unnamed.ActivityNavigator
import unnamed.TranscribeResultSyncHandler

/**
 * Registered as a plugin under a fixed key, so the framework creates the instance; nothing in the
 * class makes it itself.
 */
@RegisterPlugin("module_flashMinutes_impl")
class FlashMinutesInterfaceImpl : FlashMinutesInterface() {

    /**
     * Runs once per instance. It builds a TranscribeResultSyncHandler without keeping a reference
     * to it, registers the offline performance metrics and starts the tracker before any interface
     * method can be called.
     */
    init {
        TranscribeResultSyncHandler()
        OfflinePerformanceStatics.registerMetrics()
        FlashMinutesTracker.start()
    }

    /// 导航到闪记详情页面
    override fun navToFlashMinutesDetail(context: Context, minutesId: String?, from: String?) {
        // The minutesId is logged in brackets, so an empty id shows up as "[]" and a null id as
        // "[null]".
        Logger.log("FlashMinuteInterfaceImpl", "navToFlashMinutesDetail: minutesId = [" + minutesId + "]")
        // A null or empty from is replaced with "0". For example, a call with from = "" opens the
        // detail page with from "0".
        var newFrom = from
        if (StringUtils.isEmpty(from)) {
            newFrom = "0"
        }
        // The detail params get no task id, no user role and false in the third slot, so this
        // entry point is keyed only by minutesId.
        val config = FlashMinutesDetailParams(null, minutesId, false, null, newFrom)
        FlashMinutesDetailActivity.start(context, config)
    }


    /// 根据闪记状态导航到录制页面或详情页面
    override fun navToFlashMinutesRecord(context: Context, map: Map<String, String>?) {
        // Throttles repeated calls. For example, with lastCallTime = 10000 and time = 12500 the
        // difference is 2500 ms, which is under 3000, so the call is dropped. A dropped call does
        // not update lastCallTime. The field starts at 0, so the first call always passes.
        val time = System.currentTimeMillis()
        if (time - lastCallTime < 3 * 1000L) {
            return
        }
        // Status comes only from the map, so a null map or a missing key gives null, which matches
        // no branch in the permission callback below.
        val status = map?.get("status")
        // Statuses "3" and "4" open the detail page at once, without the permission check that
        // every other status goes through.
        if (status == "3" || status == "4") {
            navigateToDetail(map, context)
        } else {
            // In local offline memory mode the task id comes from the caller's map. Otherwise it
            // is the record server service's current taskId turned into a string, so the two modes
            // can disagree on which task is meant.
            val taskId = if (FlashMinutesConfig.isLocalOfflineMemory()) {
                map?.get("taskId")
            } else {
                OfflineFlashMinutesServices.obtainRecordServerService().taskId.toString()
            }
            // A missing deviceId becomes an empty string, and the device comparisons below are
            // then never equal to the current device id.
            val deviceId = map?.get("deviceId").orEmpty()
            // Every recording path below runs only inside this callback, and only when granted is
            // true. A denial is handled by a delayed task instead.
            PermissionCheckUtil.checkPermission(object : PermissionCheckUtil.OnPermissionCheckListener {
                override fun onPermissionGranted(granted: Boolean) {
                    if (granted) {
                        when (status) {
                            "0" -> {
                                if (FlashMinutesConfig.isLocalOfflineMemory()) {
                                    // Only in local mode, a task still uploading sends the user to
                                    // the uploading screen instead of the recorder, and the rest
                                    // of branch "0" is skipped.
                                    val uploading = OfflineFlashMinutesServices.obtainLocalFileService(taskId?.toLong()).uploadingStatus
                                    if (uploading) {
                                        // A missing or empty title falls back to a generated
                                        // title, so the uploading screen always has one.
                                        var title = map?.get("title")
                                        if (title.isNullOrEmpty()) {
                                            title = FlashMinutesTitle.buildTitle()
                                        }
                                        FlashMinutesUploadingActivity.start(
                                            ResourceUtils.getContext(),
                                            title,
                                            taskId?.toLong()
                                        )
                                        return
                                    }
                                }

                                // Branch "0" does nothing further unless the record state check
                                // passes; in that case it still returns at the end of the branch.
                                if (RecordStateChecker.checkRecordState(true)) {
                                    // This reads the raw map taskId, not the taskId computed
                                    // above, so in server mode a map without a taskId still counts
                                    // as having no task.
                                    val lastTaskId = map?.get("taskId")
                                    if (lastTaskId.isNullOrEmpty()) {
                                        // 没有创建过任务
                                        FlashMinutesLogger.log(
                                            "FlashMinuteInterfaceImpl",
                                            "navToFlashMinutesRecord: createOfflineFlashMinutes"
                                        )
                                        // With no previous task a new offline recording is
                                        // created, with the whole map passed on as its input.
                                        OfflineFlashMinutesServices.obtainRecordServerService(null, true)
                                            .createOfflineFlashMinutes(map)
                                    } else {
                                        // In simplified status mode an existing task that is not
                                        // being recorded right now opens its detail page.
                                        // Otherwise the floating window's click handler is used to
                                        // bring the recording forward.
                                        if (FlashMinutesConfig.isSimplifyStatus() &&
                                            (!OfflineFlashMinutesServices.obtainAudioRecordManager().isRecording)
                                        ) {
                                            navigateToDetail(map, context)
                                        } else {
                                            FlashMinutesLogger.log(
                                                "FlashMinuteInterfaceImpl",
                                                "navToFlashMinutesRecord: moveToFont"
                                            )
                                            OfflineFlashMinutesServices.obtainFloatWindowService()
                                                .performClick(map)
                                        }
                                    }
                                }
                                // This return keeps branch "0" from falling through to the
                                // creation step after the when block.
                                return
                            }
                            "1", "2" -> {
                                if (FlashMinutesConfig.isLocalOfflineMemory()) {
                                    // In this branch the uploading flag is read from the map's
                                    // "upload_status" string, and only the exact value "true"
                                    // counts. Branch "0" asks the local file service instead.
                                    val uploading = map?.get("upload_status") == "true"
                                    if (uploading) {
                                        var title = map?.get("title")
                                        if (title.isNullOrEmpty()) {
                                            title = FlashMinutesTitle.buildTitle()
                                        }
                                        FlashMinutesUploadingActivity.start(ResourceUtils.getContext(), title, taskId?.toLong())
                                        return
                                    }
                                }
                                // An empty task id, or the value "-1", is treated as having no
                                // task, so only the detail page can be shown.
                                if (taskId.isNullOrEmpty() || taskId == "-1") {
                                    navigateToDetail(map, context)
                                } else {
                                    // Both conditions are needed: the floating window is attached
                                    // and the recording belongs to this device's id. The existing
                                    // window is then reused instead of resuming the record
                                    // activity.
                                    if (OfflineFlashMinutesServices.obtainFloatWindowService()
                                            .isAttachWindow && deviceId == AuthService
                                            .getInstance().deviceId
                                    ) {
                                        OfflineFlashMinutesServices.obtainFloatWindowService()
                                            .performClick(map)
                                        FlashMinutesLogger.log(
                                            "FlashMinuteInterfaceImpl",
                                            "navToFlashMinutesRecord: isAttachWindow"
                                        )
                                    } else {
                                        FlashMinutesLogger.log(
                                            "FlashMinuteInterfaceImpl",
                                            "navToFlashMinutesRecord: resume record"
                                        )
                                        // In simplified mode the record activity is resumed only
                                        // for a recording on this device that is still running. A
                                        // recording from another device, or a stopped one, opens
                                        // the detail page.
                                        if (FlashMinutesConfig.isSimplifyStatus()) {
                                            // 精简逻辑
                                            if (deviceId != AuthService.getInstance()
                                                    .deviceId || !OfflineFlashMinutesServices
                                                    .obtainAudioRecordManager()
                                                    .isRecording
                                            ) {
                                                navigateToDetail(map, context)
                                            } else {
                                                OfflineFlashMinutesServices.obtainFloatWindowService()
                                                    .resumeOfflineFlashMinutesRecordActivity(map)
                                            }
                                        } else {
                                            OfflineFlashMinutesServices.obtainFloatWindowService()
                                                .resumeOfflineFlashMinutesRecordActivity(map)
                                        }
                                    }
                                }
                                // Returning here skips the creation step below, so statuses "1"
                                // and "2" never start a new recording.
                                return
                            }
                            "3", "4" -> {
                                // This branch is reached only if status is "3" or "4", which were
                                // already sent to the detail page before the permission check.
                                navigateToDetail(map, context)
                                return
                            }
                        }
                        // Reached for any status other than "0" to "4", including null. A new
                        // offline recording is created when the record state check allows it.
                        if (RecordStateChecker.checkRecordState(true)) {
                            OfflineFlashMinutesServices.obtainRecordServerService(null, true)
                                .createOfflineFlashMinutes(map)
                            FlashMinutesLogger.log(
                                "FlashMinuteInterfaceImpl",
                                "navToFlashMinutesDetail: createOfflineFlashMinutes"
                            )
                        }
                        return
                    } else {
                        // On denial the permission handling is posted 1000 ms later on the main
                        // thread. NoAudioPermissionTask then works with whatever activity is on
                        // top at that moment.
                        MainThreadHandler.getHandler()
                            .postDelayed(NoAudioPermissionTask, 1000L)
                    }
                }
            })
        }
        // This is set once checkPermission returns, not when its callback runs, and also after the
        // status "3"/"4" detail navigation. The throttle is measured from here.
        lastCallTime = System.currentTimeMillis()
    }

    override fun navToFlashMinutesList(context: Context) {
        // Two log lines are written, one under this class's tag and one under the list activity's
        // tag.
        Logger.log("FlashMinuteInterfaceImpl", "navToFlashMinutesList: context = [$context]")
        Logger.log("FlashMinutesListActivity", "start: context = [$context]")
        val intent = Intent(context, FlashMinutesListActivity::class.java)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws an exception.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // CLEAR_TOP brings an existing list activity forward and removes the activities above it,
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    /// 根据会议 ID 获取专属于该会议的闪记列表
    override fun getFlashMinutesInConf(
        creatorUid: Long?,
        roomId: String?,
        callback: LoadCallback<List<IFlashMinutesVideoInfo>>
    ) {
        Logger.log(
            "FlashMinuteInterfaceImpl",
            "getFlashMinutesInConf: creatorUid = [$creatorUid], confId = [$roomId], callback = [$callback]"
        )
        // A null creator or an empty room id fails at once with code "-1" and no cause, and no
        // request is sent. creatorUid is only checked and logged; it is never sent with the
        // request.
        if (creatorUid == null || roomId.isNullOrEmpty()) {
            callback.onException("-1", "empty params", null)
        } else {
            // A remote boolean config, false by default, chooses between the light-info endpoint
            // and the detail V2 endpoint. Each endpoint has its own adapter that feeds the same
            // caller callback.
            val enable = GaeaConfigInterface.getBooleanConfig(
                GaeaConfigInterface.getInstance(),
                "flashminutes",
                "enable_flash_minutes_get_light_info_by_room_id_android",
                false
            )
            if (enable) {
                FlashMinutesApi().getLightInfoByRoomId(
                    LightInfoByRoomIdRequest().apply {
                        this.roomId = roomId
                    },
                    LightInfoByRoomIdCallback(callback)
                )
            } else {
                FlashMinutesApi().minutesDetailV2(
                    MinutesDetailRequestV2().apply {
                        this.roomId = roomId
                    },
                    MinutesDetailV2Callback(callback)
                )
            }
        }
    }

    /**
     * 根据 conferenceId 创建闪记文档
     *
     * @param conferenceId 会议id
     * @param callback 回调
     */
    override fun createMinutesDoc(
        conferenceId: String?,
        callback: LoadCallback<IFlashMinutesConfDocInfo>
    ) {
        // conferenceId is passed on as given, even when it is null or empty. Only getMinutesDoc
        // checks its id first.
        val req = MoziMinutesDocReqModel().apply {
            this.conferenceId = conferenceId
        }
        FlashMinutesApi().createMinutesDoc(req, CreateMinutesDocCallback(callback))
    }

    /**
     * 根据闪记会议获取闪记文档
     *
     * @param minutesUuid 闪记会议唯一ID
     * @param callback 回调
     */
    override fun getMinutesDoc(
        minutesUuid: String?,
        callback: LoadCallback<IFlashMinutesConfDocInfo>
    ) {
        // An empty or null uuid fails at once with code "-1" and no server call is made.
        if (minutesUuid.isNullOrEmpty()) {
            callback.onException("-1", "empty params", null)
        } else {
            FlashMinutesApi().getMinutesDoc(minutesUuid, GetMinutesDocCallback(callback))
        }
    }

    /**
     * 从 直播回放 创建闪记，回调创建结果
     *
     * @param context Context
     * @param request 接口请求体
     * @param callback 回调 FlashMinutesResult
     */
    override fun createFlashMinutesFromLiveReplay(
        context: Context,
        request: CreateFlashMinutesRequest,
        callback: LoadCallback<FlashMinutesResult>
    ) {
        // Reports the creation result as a FlashMinutesResult status. Server status 1, 3 and 0 are
        // passed through, and any other value becomes 2. For status 3 the detail page is also
        // opened.
        FlashMinutesRepository.createFromLiveReplay(
            request,
            object : LoadCallback<Any?>() {
                override fun onLoadSuccess(data: Any?) {
                    // A null result casts to null, so the uuid is null and the call fails with the
                    // unknown-error message.
                    val response = data as LiveReplayInfo?
                    val flashMinutesUuid = response?.flashMinutesUuid
                    if (flashMinutesUuid.isNullOrEmpty()) {
                        Logger.log(
                            "FlashMinuteInterfaceImpl",
                            "createFlashMinutesFromLiveReplay.onLoadSuccess: but flashMinutesUuid is empty"
                        )
                        callback.onException(
                            "-1",
                            ResourceUtils.getString(ResourceIds5.StringResources.unknown_error),
                            Throwable()
                        )
                    } else {
                        val res = FlashMinutesResult()
                        // The status mapping and the success callback run only while the context
                        // is still active. When it is not, the caller gets no callback at all from
                        // this success path.
                        if (ActivityUtils.isContextActive(context)) {
                            val status = response?.status
                            // Status 1 is tracked with "2" and returned as status 1, without
                            // navigation.
                            if (status == 1) {
                                // 转写中
                                FlashMinutesTracker2.trackConvertToMinutes(
                                    "2",
                                    request.uuid,
                                    request.liveId?.toString()
                                )
                                res.status = 1
                                callback.onLoadSuccess(res)
                                return
                            }
                            // Status 3 is the only case tracked with "1". The success callback
                            // fires before the detail navigation, which uses the new uuid as
                            // minutesId.
                            if (status == 3) {
                                FlashMinutesTracker2.trackConvertToMinutes(
                                    "1",
                                    request.uuid,
                                    request.liveId?.toString()
                                )
                                res.status = 3
                                callback.onLoadSuccess(res)
                                navToFlashMinutesDetail(
                                    context,
                                    flashMinutesUuid,
                                    null
                                )
                                return
                            }
                            // Status 0 is tracked with "2" and returned as 0, without navigation.
                            if (status == 0) {
                                // 转写成功
                                FlashMinutesTracker2.trackConvertToMinutes(
                                    "2",
                                    request.uuid,
                                    request.liveId?.toString()
                                )
                                res.status = 0
                                callback.onLoadSuccess(res)
                                return
                            }

                            // 请求失败
                            FlashMinutesTracker2.trackConvertToMinutes(
                                "2",
                                request.uuid,
                                request.liveId?.toString()
                            )
                            res.status = 2
                            callback.onLoadSuccess(res)
                        }
                    }
                }

                // Server failures are tracked with "2" and passed on unchanged with their code,
                // reason and cause.
                override fun onException(
                    code: String?,
                    reason: String?,
                    cause: Throwable?
                ) {
                    FlashMinutesTracker2.trackConvertToMinutes(
                        "2",
                        request.uuid,
                        request.liveId?.toString()
                    )
                    callback.onException(code, reason, cause)
                    Logger.log(
                        "FlashMinuteInterfaceImpl",
                        "createFlashMinutesFromLiveReplay.onException: code = [" + code + "], reason = [" + reason + "], cause = [" + cause + "]"
                    )
                }
            })
    }

    /// 从 直播回放 创建闪记
    /// 创建成功后，根据状态提示或导航至闪记页面
    override fun createFlashMinutesFromLiveReplayThenNavToDetail(
        context: Context,
        request: CreateFlashMinutesRequest,
        callback: LoadCallback<Any>
    ) {
        // Same request as createFlashMinutesFromLiveReplay, but the caller only learns whether
        // creation succeeded. The status is shown to the user as a toast, a dialog or a
        // navigation.
        FlashMinutesRepository.createFromLiveReplay(
            request,
            object : LoadCallback<Any?>() {
                override fun onLoadSuccess(data: Any?) {
                    val response = data as LiveReplayInfo?
                    val flashMinutesUuid = response?.flashMinutesUuid
                    // A missing uuid is the only success-path case that reaches the caller as an
                    // exception.
                    if (flashMinutesUuid.isNullOrEmpty()) {
                        Logger.log(
                            "FlashMinuteInterfaceImpl",
                            "createFlashMinutesFromLiveReplayThenNavToDetail.onLoadSuccess: but flashMinutesUuid is empty"
                        )
                        callback.onException(
                            "-1",
                            ResourceUtils.getString(ResourceIds5.StringResources.unknown_error),
                            Throwable()
                        )
                    } else {
                        // Success is reported with an empty placeholder object before the status
                        // is looked at, and whether or not the context is still active.
                        callback.onLoadSuccess(Any())
                        if (ActivityUtils.isContextActive(context)) {
                            val status = response?.status
                            // Status 1 only shows the converting toast.
                            if (status == 1) {
                                // 转写中
                                FlashMinutesTracker2.trackConvertToMinutes(
                                    "2",
                                    request.uuid,
                                    request.liveId?.toString()
                                )
                                ActivityUtils.showToast(ResourceUtils.getString(ResourceIds5.StringResources.dt_flash_minutes_live_convert_ing_tip))
                                return
                            }
                            // Status 3 opens the detail page for the new uuid, and it is the only
                            // status tracked with "1".
                            if (status == 3) {
                                FlashMinutesTracker2.trackConvertToMinutes(
                                    "1",
                                    request.uuid,
                                    request.liveId?.toString()
                                )
                                navToFlashMinutesDetail(
                                    context,
                                    flashMinutesUuid,
                                    null
                                )
                                return
                            }
                            // Status 0 shows a dialog, with the success tip, through
                            // showConvertDialog.
                            if (status == 0) {
                                // 转写成功
                                FlashMinutesTracker2.trackConvertToMinutes(
                                    "2",
                                    request.uuid,
                                    request.liveId?.toString()
                                )
                                showConvertDialog(
                                    context,
                                    ResourceUtils.getString(ResourceIds5.StringResources.dt_flash_minutes_live_convert_success_tip)
                                )
                                return
                            }

                            // 请求失败
                            FlashMinutesTracker2.trackConvertToMinutes(
                                "2",
                                request.uuid,
                                request.liveId?.toString()
                            )
                            ActivityUtils.showToast(ResourceUtils.getString(ResourceIds5.StringResources.dt_flash_minutes_request_fail))
                        }
                    }
                }

                // Failures are tracked, passed on unchanged and logged after the caller has been
                // told.
                override fun onException(
                    code: String?,
                    reason: String?,
                    cause: Throwable?
                ) {
                    FlashMinutesTracker2.trackConvertToMinutes(
                        "2",
                        request.uuid,
                        request.liveId?.toString()
                    )
                    callback.onException(code, reason, cause)
                    Logger.log(
                        "FlashMinuteInterfaceImpl",
                        "createFlashMinutesFromLiveReplayThenNavToDetail.onException: code = [" + code + "], reason = [" + reason + "], cause = [" + cause + "]"
                    )
                }
            })
    }

    /**
     * Attaches a panel container to the activity's content view, but only for URLs whose host is
     * one of two fixed hosts. Any other URL, an empty one or one that fails to parse returns with
     * nothing changed.
     */
    override fun startBottomPanel(activity: Activity, url: String, webViewWrapper: WebViewWrapper) {
        if (StringUtils.isEmpty(url)) {
            return
        }
        val uri: Uri?
        try {
            uri = Uri.parse(url)
        } catch (e: Exception) {
            FlashMinutesLogger.log("FlashMinuteInterfaceImpl", "url:$url parse failed")
            return
        }
        if (uri == null) {
            FlashMinutesLogger.log("FlashMinuteInterfaceImpl", "uri is null")
            return
        }
        if (uri.host != "pre-minutes.example" && uri.host != "minutes.example") {
            return
        }
        // A container already stored for this activity is reused, so repeated calls do not stack
        // containers.
        var bottomContainer: FlashMeetingBottomContainer? = containerMap[activity]

        // 构建容器
        var contentRes = (activity as BaseUIActivity).contentId
        if (contentRes <= 0) {
            contentRes = android.R.id.content
        }
        val contentView = activity.findViewById<ViewGroup>(contentRes)
        if (contentView != null) {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // Adjust-pan mode makes the window pan when the soft keyboard opens, instead of
            // resizing the layout that holds the bottom panel.
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            // Only a new container is stored in the map and becomes the field that the JS API
            // methods read. Reusing a container from the map leaves the field as it was.
            if (bottomContainer == null) {
                bottomContainer = FlashMeetingBottomContainer(activity, null)
                containerMap[activity] = bottomContainer
                this.bottomContainer = bottomContainer
            }
            bottomContainer.setBackgroundColor(Color.TRANSPARENT)
            // The same container is reused for an activity already in containerMap; it is added to
            // the content view only while it has no parent.
            if (bottomContainer.parent == null) {
                contentView.addView(bottomContainer, params)
            }
            // The host activity and the web view wrapper are replaced on every call; loadPanel
            // later passes these to the widget.
            bottomContainer.hostActivity = activity
            bottomContainer.webViewWrapper = webViewWrapper
        }
    }

    /**
     * 将闪记widget挂载到会议页
     *
     * @param context Activity
     * @param info 面板数据
     */
    override fun loadPanel(
        context: Context,
        info: JSONObject,
        callback: JSAPIAsyncCallback
    ) {
        // Runs later on the main thread. With no container from startBottomPanel it returns
        // without calling the callback.
        MainThreadHandler.getHandler().post {
            val container = bottomContainer ?: return@post
            // A second loadPanel while a widget exists reports failure, and the widget already in
            // place is kept.
            if (container.widget != null) {
                val resultData = JSAPIResult()
                resultData.success = false
                callback.onResult(resultData)
                FlashMinutesLogger.log("FlashMinutesMeetingBottomWidget", "loadPanel repeat!")
                return@post
            }

            container.widget = FlashMinutesMeetingBottomWidget()
            // The widget is set up with the container's context, host activity and wrapper, so
            // startBottomPanel must have filled these. The callback is handed to init, and this
            // method never calls it on this path.
            val initOk = container.widget?.init(
                container.context,
                container.hostActivity,
                container.webViewWrapper,
                info,
                callback
            )
            if (initOk == true) {
                val contentView = container.widget?.contentView
                val defaultHeightInPx = container.widget?.mDefaultHeightInPx
                // Attachment is skipped unless the widget exposes both a content view and a
                // default height.
                if (contentView != null && defaultHeightInPx != null) {
                    // 先从原父布局移除
                    val parent = contentView.parent
                    // A view can have only one parent, and adding it again while it is still
                    // attached throws IllegalStateException. It is therefore detached from any
                    // earlier parent first.
                    if (parent is ViewGroup) {
                        parent.removeView(contentView)
                    }
                    // The default height and the widget's drag listener are passed with the view.
                    // The cast below relies on attachPanel having given the view RelativeLayout
                    // parameters.
                    container.attachPanel(contentView, defaultHeightInPx, container.widget?.dragListener)

                    // 顶部外边距60dp，底部对齐
                    val params = contentView.layoutParams as RelativeLayout.LayoutParams
                    // The 60 dp top margin is converted to pixels for the container's display
                    // density. For example, at density 3.0 it becomes 180 px.
                    params.topMargin = ActivityUtils.dp2px(container.context, 60f)
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                    // bringToFront moves the panel to the end of its parent's child order, so it
                    // draws above its sibling views.
                    contentView.bringToFront()
                }
            }
        }
    }

    /// 在菜单上设置tab使用新的icon
    override fun setTabAttachIcon(info: JSONObject?, callback: JSAPIAsyncCallback?) {
        // Returns without calling the callback if there is no container or widget yet, or if info
        // is null.
        MainThreadHandler.getHandler().post {
            val widget = bottomContainer?.widget ?: return@post
            if (info == null) {
                FlashMinutesLogger.log("FlashMinutesMeetingBottomWidget", "data is null")
                return@post
            }
            val resultData = JSAPIResult()
            // A missing key reads as an empty string, so it matches only a tab whose key is empty.
            val key = info.optString("key")

            // Every tab with a matching key gets the icon, and the result is success only if at
            // least one tab matched.
            for (tab in widget.tabs) {
                if (key == tab.key) {
                    val attachIcon = info.optString("attachIcon")
                    // The index comes from indexOf, so with equal tabs the first one's position is
                    // used.
                    widget.tabStrip?.b(widget.tabs.indexOf(tab), attachIcon)
                    resultData.success = true
                }
            }
            callback?.onResult(resultData)
        }
    }

    /**
     * 在菜单上设置tab title
     * @param data key:菜单key
     *             title:更新的菜单名
     */
    override fun setTabTitle(
        context: Context,
        data: JSONObject,
        callback: JSAPIAsyncCallback
    ) {
        MainThreadHandler.getHandler().post {
            // With no container or widget the callback is never called.
            val widget = bottomContainer?.widget ?: return@post
            val resultData = JSAPIResult()
            val key = data.optString("key")

            for (tab in widget.tabs) {
                if (key == tab.key) {
                    val title = data.optString("title")
                    // A matching tab with an empty or missing title makes the result fail. When
                    // several tabs share a key, the last match decides the result.
                    if (!StringUtils.isEmpty(title)) {
                        widget.tabStrip?.a(
                            widget.tabs.indexOf(tab),
                            title
                        )
                        resultData.success = true
                    } else {
                        resultData.success = false
                        FlashMinutesLogger.log(
                            "FlashMinutesMeetingBottomWidget",
                            "title is null"
                        )
                    }
                }
            }

            // The callback fires even if no tab matched. The result's success then stays at
            // JSAPIResult's initial value.
            callback.onResult(resultData)
        }
    }

    /**
     * 切换菜单显示状态
     * @param context ...
     * @param info show:显隐
     *             animate:切换是否有平移动画
     */
    override fun switchPanelVisibility(
        context: Context,
        info: JSONObject,
        callback: JSAPIAsyncCallback
    ) {
        MainThreadHandler.getHandler().post {
            // Missing flags read as false, so a call without "show" hides the panel, and a call
            // without "animate" does so without animation.
            val container = bottomContainer ?: return@post
            val show = info.optBoolean("show")
            val animate = info.optBoolean("animate")

            if (show) {
                container.widget?.show(animate)
            } else {
                container.widget?.hide(animate)
            }
            // Success is reported even when there is no widget and nothing was shown or hidden.
            val resultData = JSAPIResult()
            resultData.success = true
            callback.onResult(resultData)
        }
    }

    /**
     * 切换tab选中
     * @param context ...
     * @param params tabName:tabKey
     */
    override fun selectTab(context: Context, params: JSONObject, callback: JSAPIAsyncCallback) {
        MainThreadHandler.getHandler().post {
            val container = bottomContainer ?: return@post

            // An empty tabName fails. An unknown tab key also fails. When there is no widget,
            // success stays at JSAPIResult's initial value.
            val data = JSAPIResult().apply {
                val tabName = params.optString("tabName")
                if (tabName.isNullOrEmpty()) {
                    success = false
                } else {
                    val widget = container.widget
                    val selected: Boolean? = if (widget != null) {
                        // The first tab whose key equals tabName is chosen, and it is selected by
                        // its index.
                        val tab = widget.tabs.firstOrNull {
                            it.key == tabName
                        }
                        if (tab != null) {
                            widget.selectTab(widget.tabs.indexOf(tab))
                            true
                        } else {
                            false
                        }
                    } else {
                        null
                    }
                    if (selected != null) {
                        success = selected
                    }
                }
            }
            callback.onResult(data)
        }
    }

    /**
     *  toggleDrag
     */
    override fun toggleDrag(
        context: Context,
        info: JSONObject,
        callback: JSAPIAsyncCallback
    ) {
        MainThreadHandler.getHandler().post {
            val container = bottomContainer ?: return@post
            // The container's own current drag listener is set on it again, and the call always
            // reports success.
            container.setDragListener(container.dragListener)
            val bean = JSAPIResult()
            bean.success = true
            callback.onResult(bean)
        }
    }

    override fun updateTabPanel(
        context: Context,
        data: JSONObject,
        callback: JSAPIAsyncCallback
    ) {
        MainThreadHandler.getHandler().post {
            // Without a container the callback is never called. Without a widget the call fails
            // with a logged message.
            val container = bottomContainer ?: return@post
            val widget = container.widget
            if (widget == null) {
                val bean = JSAPIResult()
                bean.success = false
                callback.onResult(bean)
                FlashMinutesLogger.log(
                    "FlashMinutesMeetingBottomWidget",
                    "updateTabPanel failed"
                )
            } else {
                val activity = widget.activity
                // A missing or dead widget activity ends the call without answering the callback.
                if (activity == null || !ActivityUtils.isActivityAlive(activity)) {
                    FlashMinutesLogger.log("FlashMinutesMeetingBottomWidget", "updateView activity not active or null")
                    return@post
                }

                val bean = JSAPIResult()
                FlashMinutesLogger.log(
                    "FlashMinutesMeetingBottomWidget",
                    "reloadTabPanel: $data"
                )
                // Loads the new tab data with true as the second argument. The steps below read
                // the loaded tabs from pendingTabs, and the returned flag is checked only after
                // the tabs have been swapped.
                val result = widget.loadTabs(data, true)
                // Empty loaded data fails with the message "data is empty", and the current tabs
                // are left untouched.
                if (widget.pendingTabs.isNullOrEmpty()) {
                    FlashMinutesLogger.log(
                        "FlashMinutesMeetingBottomWidget",
                        "reloadTabPanel: data is empty"
                    )
                    bean.success = false
                    bean.message = "data is empty"
                    callback.onResult(bean)
                    return@post
                }
                // The keys are compared in order: only the same keys as shown are reported as
                // unchanged and discarded.
                if (widget.pendingTabs.map { it.key } == widget.tabs.map { it.key }) {
                    // Unchanged data is thrown away so the next update starts with an empty
                    // pending list.
                    widget.pendingTabs.clear()
                    FlashMinutesLogger.log(
                        "FlashMinutesMeetingBottomWidget",
                        "reloadTabPanel: data is not change"
                    )
                    bean.success = false
                    bean.message = "data is not change"
                    callback.onResult(bean)
                    return@post
                }

                // 移除新数据中不存在的tab
                widget.tabs.forEach { tab ->
                    if (widget.pendingTabs.none { newTab -> tab.key == newTab.key }) {
                        val fragment = widget.fragmentMap[tab.key]
                        if (tab.key == "summary") {
                            WebViewFragmentContainerInterface.getInstance().reset()
                        }
                        widget.fragments.remove(fragment)
                        widget.fragmentMap.remove(tab.key)
                        FlashMinutesLogger.log(
                            "FlashMinutesMeetingBottomWidget",
                            "remove fragment: ${tab.key}"
                        )
                    }
                }
                // The tab list is replaced and redrawn before the load result is checked, so the
                // new tabs are shown even when the call then reports failure.
                widget.tabs.clear()
                widget.tabs.addAll(widget.pendingTabs)
                widget.refreshTabs()

                if (!result) {
                    bean.success = false
                    callback.onResult(bean)
                    FlashMinutesLogger.log("FlashMinutesMeetingBottomWidget", "load panel failed")
                    return@post
                }
                bean.success = true
                callback.onResult(bean)
                // The panel is shown with animation only when the new tab list is not empty.
                if (widget.tabs.isNotEmpty()) {
                    widget.show(true)
                }
            }
        }
    }

    /// 打开转写列表页
    override fun openMinutesList(context: Context, data: JSONObject, callback: JSAPIAsyncCallback) {
        MainThreadHandler.getHandler().post {
            try {
                // The bottom sheet needs a BaseUIActivity's fragment manager, so any other
                // context, or an activity that is not active, fails with a message.
                if (context is BaseUIActivity && ActivityUtils.isActivityActive(context)) {
                    val bizType = data.optString("bizType")
                    val bizOrder = data.optString("bizOrder")
                    val bizTitle = data.optString("bizTitle")
                    val userRole = data.optString("userRole")
                    // Missing string keys read as empty strings and a missing dark-mode flag as
                    // false. They are copied under the same names into the fragment arguments.
                    val disableDarkMode = data.optBoolean("disable_dark_mode")
                    val corpId = data.optString("corpId") ?: ""
                    FlashMinutesLogger.log("FlashMinuteInterfaceImpl", "[openMinutesList]: bizType:$bizType,bizOrder:$bizOrder,userRole:$userRole")
                    val bundle = Bundle().apply {
                        putString("bizType", bizType)
                        putString("bizOrder", bizOrder)
                        putString("bizTitle", bizTitle)
                        putString("userRole", userRole)
                        putBoolean("disable_dark_mode", disableDarkMode)
                        putString("corpId", corpId)
                    }
                    // Arguments are set before show so the fragment can read them once it is
                    // created.
                    OfflineFlashMinutesListBottomDialogFragment().apply {
                        arguments = bundle
                        show(context.supportFragmentManager, "OfflineFlashMinutesListBottomDialogFragment")
                    }
                    replySuccess(callback)
                } else {
                    replyError(callback, "activity is not active")
                    FlashMinutesLogger.log("FlashMinuteInterfaceImpl", "[openMinutesList]: activity is not active")
                }
            } catch (e: java.lang.Exception) {
                replyError(callback, "open failed")
                FlashMinutesLogger.log("FlashMinuteInterfaceImpl", CommonUtils.getStackMsg(e))
            }
        }
    }

    override fun stopBottomPanel(activity: Activity) {
        // Uses the same content-view lookup as startBottomPanel, so the same BaseUIActivity cast
        // applies. If no content view is found, nothing is released.
        var contentRes = (activity as BaseUIActivity).contentId
        if (contentRes <= 0) {
            contentRes = android.R.id.content
        }
        val contentView = activity.findViewById<ViewGroup>(contentRes)
        if (contentView != null) {
            // The container is detached from the view tree and loses its activity and wrapper
            // references. Its widget is destroyed and dropped, so a later loadPanel builds a new
            // one.
            val bottomContainer = containerMap[activity]
            bottomContainer?.let {
                contentView.removeView(it)
            }
            if (bottomContainer != null) {
                bottomContainer.hostActivity = null
                bottomContainer.webViewWrapper = null
                bottomContainer.widget?.onDestroy()
                bottomContainer.widget = null
            }
            // The field and the whole map are cleared, including containers stored for other
            // activities.
            this.bottomContainer = null
            containerMap.clear()
        }
    }

    override fun onLogout() {
        try {
            // The logout event is sent by the mechanism that matches the current offline mode: a
            // direct dispatch for local memory, or the event service otherwise.
            if (FlashMinutesConfig.isLocalOfflineMemory()) {
                OfflineFlashMinutesServices.dispatchEvent(OfflineFlashMinutesEventCode.STATUS_LOGIN_OUT)
            } else {
                OfflineFlashMinutesServices.obtainEventService()
                    .sendEvent(OfflineFlashMinutesEventCode.STATUS_LOGIN_OUT)
            }
        } catch (e: java.lang.Exception) {
            // 出现异常时清理服务
            if (FlashMinutesConfig.isLocalOfflineMemory()) {
                // In local memory mode, stale services are cleaned up before all services are
                // destroyed. The other mode resets its services. Either way the exception is
                // logged rather than thrown.
                OfflineFlashMinutesServices.cleanupStaleServices()
                OfflineFlashMinutesServices.destroyAllServices()
            } else {
                OfflineFlashMinutesServices.resetServices()
            }
            FlashMinutesLogger.log("FlashMinuteInterfaceImpl", CommonUtils.getStackMsg(e))
        }
    }

    override fun isFloatWindowAttached(): Boolean {
        // Asks the floating window service directly, and no state in this class is involved.
        return OfflineFlashMinutesServices.obtainFloatWindowService().isAttachWindow
    }

    /// MARK: - Private Attributes
    private val containerMap = ConcurrentHashMap<Activity, FlashMeetingBottomContainer>()

    // block quick press
    private var lastCallTime: Long = 0

    /**
     * The container that loadPanel and the other JS API methods act on. It is set only when
     * startBottomPanel creates a new container, and cleared by stopBottomPanel.
     */
    private var bottomContainer: FlashMeetingBottomContainer? = null

    /// MARK: - Private Methods
    private object NoAudioPermissionTask : Runnable {

        override fun run() {
            FlashMinutesLogger.log("FlashMinuteInterfaceImpl", "ErrorCode:STATUS_NO_AUDIO_PERMISSION")
            // With no top activity nothing is done beyond the first log line.
            val tp: Activity = ActivityNavigator.getTopActivity() ?: return
            FlashMinutesLogger.log("FlashMinuteInterfaceImpl", "no requestOfflineFlashMinutesWithCheck, $tp")
            // Nothing happens if the top activity already holds RECORD_AUDIO. Otherwise exactly
            // one of three paths runs, chosen by PermissionRequester's other permission check and
            // its rationale check.
            if (!PermissionRequester.hasPermissions(tp, arrayOf(Manifest.permission.RECORD_AUDIO))) {
                if (PermissionRequester.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                    PermissionRequester.showRationale(tp, AudioPermissions.recordPermissions())
                } else if (PermissionRequester.shouldShowRationale(tp, arrayOf(Manifest.permission.RECORD_AUDIO))) {
                    PermissionRequester.requestPermissions(
                        tp, AudioPermissions.recordPermissions(),
                        AudioPermissionRequest(tp)
                    )
                } else {
                    // The last path asks the platform directly with request code 6, and the result
                    // is delivered to the top activity's permission result handler.
                    ActivityCompat.requestPermissions(
                        tp,
                        AudioPermissions.recordPermissions(),
                        6
                    )
                }
            }
        }
    }

    companion object Holder {
        /**
         * Builds detail params from the map. A missing "from" becomes "500" followed by bizType;
         * for example bizType "7" gives "5007". Task id, minutes id and user role are passed as
         * given, null included.
         */
        private fun navigateToDetail(map: Map<String, String>?, context: Context) {
            val taskId = map?.get("taskId")
            val bizType = map?.get("bizType")
            val from = map?.get("from") ?: ("500" + bizType)
            val minutesId = map?.get("minutesId")
            val userRole = map?.get("userRole")
            val config = FlashMinutesDetailParams(taskId, minutesId, false, userRole, from)
            FlashMinutesDetailActivity.start(context, config)
            FlashMinutesLogger.log("FlashMinuteInterfaceImpl", "navToFlashMinutesDetail: $taskId")
        }

        /**
         * Shows the conversion result dialog. Which of the two dialog kinds is used depends on a
         * config flag.
         */
        fun showConvertDialog(activity: Context, msg: String) {
            if (FlashMinutesConfig.isReplaceDialog()) {
                // This path ignores the passed context and uses the top activity, which must be a
                // FragmentActivity or the cast throws.
                val context: FragmentActivity = ActivityNavigator.getTopActivity() as FragmentActivity
                val builder = DtAlertDialogFragment.Builder(context, context.supportFragmentManager)
                (builder.setTitle(ResourceUtils.getString(ResourceIds5.StringResources.dt_common_video_to_text))
                    .setMessage(msg) as DtAlertDialogFragment.Builder)
                    .setPositiveButton(ResourceUtils.getString(ResourceIds5.StringResources.dt_i_know))
                // show is called only if this builder is not already showing.
                if (!builder.isShowing()) {
                    builder.show()
                }
            } else {
                // The fallback dialog is built on the passed context, with the title and message
                // placed under the "title" and "content" bundle keys.
                val dialog = DDBigTextDialog(activity)
                val bundle = Bundle()
                bundle.putString(
                    "title",
                    ResourceUtils.getString(ResourceIds5.StringResources.dt_common_video_to_text)
                )
                bundle.putString("content", msg)
                dialog.setContent(bundle)
                dialog.setPositiveText(ResourceUtils.getString(ResourceIds5.StringResources.dt_i_know))
                // 点击按钮关闭弹窗
                dialog.setPositiveClickListener(View.OnClickListener { dialog.dismiss() })
                dialog.show()
            }
        }

        /**
         * Sends a failed result with the given message. A null callback is skipped.
         */
        fun replyError(callback: JSAPIAsyncCallback?, msg: String?) {
            val data = JSAPIResult()
            data.success = false
            data.message = msg
            callback?.onResult(data)
        }

        /**
         * Sends a successful result with no message. A null callback is skipped.
         */
        fun replySuccess(callback: JSAPIAsyncCallback?) {
            val data = JSAPIResult()
            data.success = true
            callback?.onResult(data)
        }
    }
}
