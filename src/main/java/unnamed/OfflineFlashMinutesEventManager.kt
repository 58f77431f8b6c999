/*
 * Keeps the current and previous offline minutes state for one recording task and passes state
 * changes on to subscribed listeners. Every change is posted to the main thread, where it is
 * compared, stored and delivered; a stop outcome then tears down the task's services. Subscribing
 * also starts conference, call and network monitoring. When
 * FlashMinutesConfig.isLocalOfflineMemory() is on, this goes through the process-wide
 * ConfStatusBroadcastHolder; otherwise it goes through this instance's ConfStateTracker. onDestroy
 * stops only the tracker.
 */
package unnamed

import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventListener
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventService
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import com.alibaba.dingtalk.flashminutes.offline.offlinerecord.callback.IOfflineFlashMinutesLocalFileService
import com.alibaba.dingtalk.flashminutes.offline.server.IOfflineFlashMinutesRecordServerService
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.fastjson.JSONObject
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel

class OfflineFlashMinutesEventManager @JvmOverloads constructor(taskId: Long? = null) : IOfflineFlashMinutesEventService {
    companion object Companion
    private var taskId: Long? = taskId
    /**
     * Used only when local offline memory is off; the other mode relies on
     * ConfStatusBroadcastHolder instead.
     */
    private var confStateTracker = ConfStateTracker()  //记录会议和通话状态
    private var currentEventCode = OfflineFlashMinutesEventCode.STATUS_OK //当前状态
    /**
     * Written only in notifyEvent, just before currentEventCode changes.
     */
    private var previousEventCode = OfflineFlashMinutesEventCode.STATUS_OK //上一次状态
    /**
     * Null until the first subscribe and again after onDestroy; while it is null, state changes
     * are still stored, but no callbacks or teardown run.
     */
    private var listeners: ArrayList<IOfflineFlashMinutesEventListener>? = null

    override fun getCurrentEventCode(): OfflineFlashMinutesEventCode {
        return currentEventCode
    }

    /**
     * Re-sends the previous code, which swaps the two fields once the posted change runs. For
     * example, current RECORD_START with previous OK becomes current OK with previous
     * RECORD_START; a second call swaps them back.
     */
    override fun resetEventCode() {
        notifyEvent(previousEventCode)
    }

    /**
     * Only OK, RECORD_RESUME and RECORD_START allow recording; any other code, such as a network,
     * call or conference state, blocks it.
     */
    override fun canStartRecord(): Boolean {
        return when (currentEventCode) {
            OfflineFlashMinutesEventCode.STATUS_OK,
            OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME,
            OfflineFlashMinutesEventCode.STATUS_RECORD_START -> true
            else -> false
        }
    }

    override fun subcribeOfflineFlashMinutesEvent(offlineFlashMinutesEventListener: IOfflineFlashMinutesEventListener?) {
        if (listeners == null) {
            listeners = ArrayList()
        }
        // Null and already-present listeners are skipped, so each listener receives one callback
        // per change.
        if (listeners != null && !listeners!!.contains(offlineFlashMinutesEventListener)) {
            offlineFlashMinutesEventListener?.let {
                listeners?.add(it)
            }
        }
        // Monitoring setup runs on every subscribe call; each branch keeps duplicate receivers or
        // listeners out in its own way.
        if (FlashMinutesConfig.isLocalOfflineMemory()) {
            //注册全局的会议、直播广播，通话监听和网络监听
            if (ConfStatusBroadcastHolder.receiver == null) {
                // The receiver lives in a process-wide holder, so it is registered once no matter
                // how many event managers subscribe.
                ConfStatusBroadcastHolder.receiver = ConfStatusBroadcastHolder.Companion.ConfStatusReceiver()
                val intentFilter = IntentFilter().apply {
                    addAction("com.alibaba.android.rimet.teleconf.status")
                    addAction("com.alibaba.android.rimet.live.status")
                }
                LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                        .registerReceiver(ConfStatusBroadcastHolder.receiver!!, intentFilter)
            }
            // Posted to the main thread, like the tracker's own PhoneStateRegistrar.
            MainThreadHandler.getInstance().post(ConfStatusBroadcastHolder.Companion.PhoneStateRegistrar)
            if (ConfStatusBroadcastHolder.networkListener == null) {
                ConfStatusBroadcastHolder.networkListener = ConfStatusBroadcastHolder.Companion.NetworkStatusListener()
                NetWorkStatusManager.getInstance().addListener(ConfStatusBroadcastHolder.networkListener)
            }
        } else {
            //注册通话监听
            confStateTracker.registerListener()
        }
    }

    /**
     * Only removes the listener. Monitors started by subscribe stay registered until onDestroy,
     * and a null list makes this a no-op.
     */
    override fun unSubcribeOfflineFlashMinutesEvent(offlineFlashMinutesEventListener: IOfflineFlashMinutesEventListener?) {
        if (offlineFlashMinutesEventListener != null) {
            listeners?.remove(offlineFlashMinutesEventListener)
        }
    }

    /**
     * Extras missing from the intent become null values in the JSON params. If the runtime has no
     * channel for offlineminutes-list, nothing is published, but the call is still logged.
     */
    override fun publishOfflineFlashMinutesEventToWeb(eventName: String, intent: Intent) {
        val params = JSONObject().apply {
            put("taskId", intent.getStringExtra("taskId"))
            put("bizType", intent.getStringExtra("bizType"))
            put("bizOrder", intent.getStringExtra("bizOrder"))
        }
        val uniqueChannel: IUniqueChannel? = LightAppRuntimeReverseInterface.getInterfaceImpl()
                .getUniqueChannel("offlineminutes-list")
        uniqueChannel?.publish(eventName, false, params)
        FlashMinutesLogger.log("OfflineFlashMinutesExceptionProcesser", "publishEvent: $eventName, params: $params")
    }

    override fun setTaskId(taskId: Long?) {
        this.taskId = taskId
    }

    /**
     * Posting to the main thread puts all state changes in order. Equality is checked when the
     * posted task runs, so two posts of the same code give one change and one "status not change"
     * log. params and extra are handed to listeners untouched.
     */
    override fun notifyEvent(eventCode: OfflineFlashMinutesEventCode, params: Map<String, Any>?, extra: String?) {
        MainThreadHandler.getInstance().post {
            if (currentEventCode != eventCode) {
                previousEventCode = currentEventCode//存储上一次状态
                currentEventCode = eventCode
                listeners?.let {
                    FlashMinutesLogger.log("OfflineFlashMinutesExceptionProcesser", "eventChange:" + previousEventCode + " ->  " + currentEventCode)
                    for (element in it) {
                        element?.onEventCallback(eventCode, params, extra)
                    }
                    // A stop outcome, success or failure, ends the task: its services are
                    // destroyed after the listeners have already heard about the stop.
                    if (currentEventCode == OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS
                            || currentEventCode == OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_FAIL) {
                        if (FlashMinutesConfig.isLocalOfflineMemory()) {
                            // Without a taskId, the per-task teardown is skipped entirely.
                            val id = taskId ?: return@let
                            //销毁并移除该任务对应的服务
                            FlashMinutesLogger.log("OfflineFlashMinutesExceptionProcesser","OfflineFlashMinutesController:onDestroyUploading")
                            (OfflineFlashMinutesServices.localFileMap[id] as IOfflineFlashMinutesLocalFileService?)?.onDestroy()
                            (OfflineFlashMinutesServices.recordServerMap[id] as IOfflineFlashMinutesRecordServerService?)?.onDestroy()
                            (OfflineFlashMinutesServices.eventServiceMap[id] as IOfflineFlashMinutesEventService?)?.onDestroy()
                            // Entries are removed only after their onDestroy calls. The destroyed
                            // event service may be this instance, but its listener list was
                            // already fully iterated above.
                            OfflineFlashMinutesServices.eventServiceMap.remove(id)
                            OfflineFlashMinutesServices.recordServerMap.remove(id)
                            OfflineFlashMinutesServices.localFileMap.remove(id)
                        } else {
                            // Without local offline memory, services are reset through
                            // ServiceAccessor rather than removed by task id.
                            OfflineFlashMinutesServices.ServiceAccessor.resetServices()
                        }
                    }
                }
            } else {
                FlashMinutesLogger.log("OfflineFlashMinutesExceptionProcesser", "status not change,$currentEventCode,$eventCode")
            }
        }
    }

    /**
     * In local offline memory mode, the process-wide receiver and listeners are left registered;
     * in the other mode, only this instance's tracker is unregistered.
     */
    override fun onDestroy() {
        listeners?.clear()
        listeners = null
        if (!FlashMinutesConfig.isLocalOfflineMemory()) {
            //取消通话监听
            confStateTracker.unRegisterListener()
        }
    }

}
