/*
 * Receives cooperation badge records from the sync stream and stores them locally as badge
 * objects. If the coop-badge switch is on when an instance is constructed, that instance also
 * registers a stream listener for the same topic. When the stream reports onTooLong2, the listener
 * acknowledges and requests the badges again. The switch is checked again for every received
 * batch.
 */
package unnamed

import com.alibaba.android.dingtalkim.badge.obj.BadgeObject
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeSyncModel
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.wukong.sync.SyncAck
import com.alibaba.wukong.sync.SyncDataHandler
import com.alibaba.wukong.sync.SyncEventListener
import com.alibaba.wukong.sync.SyncService
import com.alibaba.wukong.sync.SyncType

class CoopBadgeSyncHandler : SyncDataHandler<BadgeSyncModel>(SyncType.SYNC_A, "cooperation.badge", 106000, BadgeSyncModel::class.java) {

    /**
     * This is a single shared object, so every handler instance registers the same listener.
     */
    private val syncListener = BadgeSyncEventListener

    init {
        if (MainModuleInterface.getInstance().isCoopBadgeEnabled()) {
            SyncService.getInstance().addStreamEventListener(
                SyncType.SYNC_A,
                "cooperation.badge",
                syncListener
            )
        }
    }
    /**
     * The ack succeeds in every case: switch off, null data, or a failed insert. Failures are only
     * logged and never reported through the ack.
     */
    override fun onReceived(data: List<BadgeSyncModel>?, ack: SyncAck?) {
        if (MainModuleInterface.getInstance().isCoopBadgeEnabled()) {
            ImLogger.logInfo("CoopStreamSyncHandler", "CoopStreamSyncHandler onReceived, data.size=${data?.size}")
            runCatching {
                // Null entries are dropped before mapping, so one null record does not abort the
                // batch.
                data?.filterNotNull()?.let { handledData ->
                    BadgeLocalManager.insertBadges(handledData.map { BadgeObject.fromModel(it.badge) }, null)
                }
            }.exceptionOrNull()?.let {
                ImLogger.logInfo("CoopStreamSyncHandler", "CoopStreamSyncHandler onReceived failed, error=${it.message}")
            }
        }
        ack?.success()
    }

    private object BadgeSyncEventListener : SyncEventListener {
        override fun onTooLong2(ack: SyncAck?) {
            ack?.success()
            ImLogger.logInfo("CoopStreamSyncHandler", "CoopStreamSyncHandler onTooLong2")
            CoopBadgeUtils.requestCoopBadges()
        }
    }
}
