/*
 * Holds lazily created services in a companion object: one shared instance of each service, plus
 * per-taskId event, record server and local file services in concurrent maps. The event and record
 * server maps are only filled when isLocalOfflineMemory() was true at initialization. The obtain
 * functions create an instance on first request and reuse it after that, and dispatchEvent sends
 * an event to every per-task event service and the shared one. destroyAllServices and
 * resetServices call onDestroy on the shared instances and null them, so the next obtain call
 * builds new ones. cleanupStaleServices removes map entries whose taskId differs from the shared
 * record server's taskId.
 */
package unnamed

import com.alibaba.dingtalk.flashminutes.offline.audiorecord.IAudioRecordManagerService
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventService
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import com.alibaba.dingtalk.flashminutes.offline.floatwindow.manager.IFlashMinutesFloatWindowService
import com.alibaba.dingtalk.flashminutes.offline.offlinerecord.callback.IOfflineFlashMinutesLocalFileService
import com.alibaba.dingtalk.flashminutes.offline.server.IOfflineFlashMinutesRecordServerService
import com.alibaba.dingtalk.flashminutes.offline.sync.IOfflineFlashMinutesSyncResultService
import java.util.concurrent.ConcurrentHashMap

/**
 * desc   : 服务收口，维护 Services 实例
 */
class OfflineFlashMinutesServices {

    companion object ServiceAccessor {
        /**
         * Each shared instance stays null until its obtain function runs, and destroyAllServices
         * or resetServices set it back to null.
         */
        private var floatWindowService: IFlashMinutesFloatWindowService? = null
        /**
         * This field is public and writable, so outside code can install an instance;
         * obtainAudioRecordManager only creates one when it is null.
         */
        var audioRecordManager: IAudioRecordManagerService? = null
        private var eventService: IOfflineFlashMinutesEventService? = null
        private var recordServerService: IOfflineFlashMinutesRecordServerService? = null
        private var syncResultService: IOfflineFlashMinutesSyncResultService? = null

        // 本地离线闪记开启的管理器，服务区分多任务
        private var isEnabled = FlashMinutesConfig.isLocalOfflineMemory()
        /**
         * These three maps are keyed by taskId. cleanupStaleServices prunes all three, while
         * destroyAllServices removes only one localFileMap entry.
         */
        var eventServiceMap = ConcurrentHashMap<Long, IOfflineFlashMinutesEventService>()
        var recordServerMap = ConcurrentHashMap<Long, IOfflineFlashMinutesRecordServerService>()
        var localFileMap = ConcurrentHashMap<Long, IOfflineFlashMinutesLocalFileService>()
        /**
         * ConcurrentHashMap rejects null keys, so the service for a null taskId lives in this
         * field instead; none of the destroy, reset or cleanup functions clear it.
         */
        private var localFileServiceWithoutTask: IOfflineFlashMinutesLocalFileService? = null

        /**
         * 获取悬浮窗服务
         */
        fun obtainFloatWindowService(): IFlashMinutesFloatWindowService {
            // The instance is created on the first call and reused until destroyAllServices or
            // resetServices clears the field.
            if (floatWindowService == null) {
                floatWindowService = OfflineFlashMinutesFloatWindowServiceImpl()
            }
            return floatWindowService as IFlashMinutesFloatWindowService
        }

        /**
         * 获取音频录制管理器
         */
        fun obtainAudioRecordManager(): IAudioRecordManagerService {
            if (audioRecordManager == null) {
                audioRecordManager = OfflineFlashMinutesRecordManager()
            }
            return audioRecordManager as IAudioRecordManagerService
        }

        /**
         * 获取事件机制管理器，支持多实例
         * taskId 任务ID
         * isForceCreate 是否强制创建一个新的实例
         */
        fun obtainEventService(
            taskId: Long? = null,
            isForceCreate: Boolean? = false
        ): IOfflineFlashMinutesEventService {
            // With isEnabled false, both arguments are ignored and the shared instance is
            // returned. With isEnabled true, taskId 7 and no force, the entry for 7 is created
            // once and then returned on later calls. A null taskId without force falls through to
            // the shared instance.
            if (isEnabled) {
                // A null isForceCreate counts as false.
                if (isForceCreate == null || !isForceCreate) {
                    if (taskId != null) {
                        if (eventServiceMap[taskId] == null) {
                            eventServiceMap[taskId] = OfflineFlashMinutesEventManager(taskId)
                        }
                        return eventServiceMap[taskId] as IOfflineFlashMinutesEventService
                    }
                } else {
                    // Forcing builds a new shared manager on every call, replacing whatever
                    // eventService held, and never touches the per-task map.
                    eventService = OfflineFlashMinutesEventManager()
                    return eventService as IOfflineFlashMinutesEventService
                }
            }

            if (eventService == null) {
                eventService = OfflineFlashMinutesEventManager()
            }
            return eventService as IOfflineFlashMinutesEventService
        }

        /**
         * 获取闪记录音服务，支持多实例
         * taskId 任务ID
         * isForceCreate 是否强制创建一个新的实例
         */
        fun obtainRecordServerService(
            taskId: Long? = null,
            isForceCreate: Boolean? = false
        ): IOfflineFlashMinutesRecordServerService {
            // When enabled, every path yields an OfflineFlashMinutesRecordServer2, whether per
            // task or shared. When disabled, the arguments are ignored and the shared instance is
            // an OfflineFlashMinutesRecordServer.
            if (isEnabled) {
                if (isForceCreate == null || !isForceCreate) {
                    if (taskId != null) {
                        if (recordServerMap[taskId] == null) {
                            recordServerMap[taskId] = OfflineFlashMinutesRecordServer2(taskId)
                        }
                        return recordServerMap[taskId] as IOfflineFlashMinutesRecordServerService
                    }
                } else {
                    // Forcing replaces the shared instance, and that instance's taskId is what
                    // destroyAllServices and cleanupStaleServices read.
                    recordServerService = OfflineFlashMinutesRecordServer2()
                    return recordServerService as IOfflineFlashMinutesRecordServerService
                }

                if (recordServerService == null) {
                    recordServerService = OfflineFlashMinutesRecordServer2()
                }

                return recordServerService as IOfflineFlashMinutesRecordServerService
            } else {
                if (recordServerService == null) {
                    recordServerService = OfflineFlashMinutesRecordServer()
                }
            }
            return recordServerService as IOfflineFlashMinutesRecordServerService
        }

        /**
         * 分发event事件
         */
        fun dispatchEvent(eventCode: OfflineFlashMinutesEventCode) {
            // Per-task managers receive the event first, then the shared one; if no instance
            // exists yet, nothing is called.
            eventServiceMap.values.forEach { it?.dispatchEvent(eventCode) }
            eventService?.dispatchEvent(eventCode)
        }

        /**
         * 获取数据同步服务
         */
        fun obtainSyncResultService(): IOfflineFlashMinutesSyncResultService {
            if (syncResultService == null) {
                syncResultService = TranscribeResultSyncService()
            }
            return syncResultService as IOfflineFlashMinutesSyncResultService
        }

        /**
         * One local file service is created per taskId on first request. It is removed only by
         * destroyAllServices or cleanupStaleServices; the one for a null taskId is kept outside the map.
         */
        @Suppress("UNCHECKED_CAST")
        fun obtainLocalFileService(taskId: Long?): IOfflineFlashMinutesLocalFileService {
            if (taskId == null) {
                if (localFileServiceWithoutTask == null) {
                    localFileServiceWithoutTask = OfflineFlashMinutesFileManager(taskId)
                }
                return localFileServiceWithoutTask as IOfflineFlashMinutesLocalFileService
            }
            // taskId is non-null here, and the cast only widens the key type for the assignment.
            if (localFileMap[taskId] == null) {
                (localFileMap as MutableMap<Long?, IOfflineFlashMinutesLocalFileService>)[taskId] =
                    OfflineFlashMinutesFileManager(taskId)
            }
            return localFileMap[taskId] as IOfflineFlashMinutesLocalFileService
        }

        /**
         * 销毁所有Service的入口
         */
        fun destroyAllServices() {
            // The shared record server's taskId is read before that field is nulled below, so only
            // that task's local file service is destroyed and removed. The per-task event and
            // record server entries stay for cleanupStaleServices.
            val tempFileServiceTaskId = recordServerService?.taskId
            if (tempFileServiceTaskId != null) {
                localFileMap[tempFileServiceTaskId]?.onDestroy()
                localFileMap.remove(tempFileServiceTaskId)
            }
            floatWindowService?.onDestroy()
            audioRecordManager?.onDestroy()
            syncResultService?.onDestroy()
            eventService?.onDestroy()
            recordServerService?.onDestroy()

            floatWindowService = null
            audioRecordManager = null
            syncResultService = null
            eventService = null
            recordServerService = null
        }

        fun cleanupStaleServices() {
            // An entry is stale when its key differs from the shared record server's taskId. For
            // example, shared taskId 5 with keys 3 and 5 destroys and removes 3 and keeps 5. If
            // recordServerService or its taskId is null, every entry in all three maps is
            // destroyed. Removing entries during iteration works because ConcurrentHashMap
            // iterators are weakly consistent and do not throw ConcurrentModificationException.
            eventServiceMap.entries.iterator().let { entryIterator ->
                while (entryIterator.hasNext()) {
                    val entry = entryIterator.next()
                    val serviceTaskId = entry.key
                    val service = entry.value
                    val isStale = recordServerService?.taskId != serviceTaskId
                    if (isStale) {
                        service.onDestroy()
                        eventServiceMap.remove(serviceTaskId)
                    }
                }
            }

            recordServerMap.entries.forEach {
                val serviceTaskId = it.key
                val service = it.value
                val isStale = recordServerService?.taskId != serviceTaskId
                if (isStale) {
                    service.onDestroy()
                    recordServerMap.remove(serviceTaskId)
                }
            }

            localFileMap.entries.forEach {
                val serviceTaskId = it.key
                val service = it.value
                val isStale = recordServerService?.taskId != serviceTaskId
                if (isStale) {
                    service.onDestroy()
                    localFileMap.remove(serviceTaskId)
                }
            }

            ConfStatusBroadcastHolder.cleanup()
        }

        /**
         * Tears down the same shared instances as destroyAllServices but leaves every map
         * untouched, and calls onDestroy on the sync service last instead of third.
         */
        fun resetServices() {
            floatWindowService?.onDestroy()
            audioRecordManager?.onDestroy()
            eventService?.onDestroy()
            recordServerService?.onDestroy()
            syncResultService?.onDestroy()

            floatWindowService = null
            audioRecordManager = null
            eventService = null
            recordServerService = null
            syncResultService = null
        }
    }
}
