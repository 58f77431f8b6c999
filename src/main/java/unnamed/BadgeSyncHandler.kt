/*
 * Receives doc badge pushes from the sync stream and stores them locally. Each pushed model is
 * turned into a BadgeObject and passed to BadgeLocalManager.insertBadges. When the stream reports
 * it is too long, the listener acknowledges it and asks DocBadgeRpc for a full refetch. Both paths
 * depend on the doc badge gray switch being on.
 */
package unnamed

import com.alibaba.android.dingtalkim.badge.obj.BadgeObject
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeSyncModel
import com.alibaba.wukong.sync.SyncAck
import com.alibaba.wukong.sync.SyncDataHandler
import com.alibaba.wukong.sync.SyncEventListener
import com.alibaba.wukong.sync.SyncService
import com.alibaba.wukong.sync.SyncType

class BadgeSyncHandler : SyncDataHandler<BadgeSyncModel>(
    SyncType.SYNC_A,
    "doc.badge",
    105000,
    BadgeSyncModel::class.java
) {
    private val TAG = "BadgeSyncHandler"
    private var syncListener: SyncEventListener = BadgeSyncListener

    init {
        // The too-long listener is registered only if the switch is on when the handler is
        // constructed.
        if (ImGrayUtil.isHeaderDocBadgeEnabled()) {
            SyncService.getInstance()
                .addStreamEventListener(SyncType.SYNC_A, "doc.badge", syncListener)
        }
    }

    override fun onReceived(tryParseDataList: MutableList<BadgeSyncModel>?, ack: SyncAck?) {
        if (ImGrayUtil.isHeaderDocBadgeEnabled()) {
            ImLogger.logInfo(TAG, "onReceived, data.size=${tryParseDataList?.size}")
            try {
                tryParseDataList?.let { dataModels ->
                    val modelList = dataModels.toList()
                    val badgeList = modelList.map {
                        BadgeObject.fromBadge(it.badge)
                    }
                    BadgeLocalManager.insertBadges(badgeList, null)
                }
            } catch (th: Throwable) {
                ImLogger.logInfo(TAG, "onReceived failed, error=${th.message}")
            }
        }
        // The ack is sent whether the switch is off, the list is null or the conversion throws, so
        // the batch is acknowledged even when nothing was stored.
        ack?.success()
    }

    // When the sync stream is too long, acknowledge it and refetch the doc badges by RPC
    private object BadgeSyncListener : SyncEventListener {
        override fun onTooLong2(ack: SyncAck?) {
            ack?.success()
            ImLogger.logInfo("BadgeSyncHandler", "onTooLong2")
            DocBadgeRpc.fetchDocBadges(null)
        }
    }
}
