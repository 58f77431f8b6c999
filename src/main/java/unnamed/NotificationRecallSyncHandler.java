/*
 * Sync handler registered for SyncType.SYNC_A with "66" and 66001 that receives
 * NotificationRecallModel batches and routes each item to NotificationRecallManager. Items with
 * recallType 1 clear the recall for their uuid, and items with type 2 are handled with their
 * recallInfo. Other types are logged and ignored. Null items, items with an empty uuid and items
 * with a null type are logged and skipped.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.rimet.notification.push.model.NotificationRecallModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

public final class NotificationRecallSyncHandler extends SyncDataHandler<NotificationRecallModel> {
    public NotificationRecallSyncHandler() {
        super(SyncType.SYNC_A, "66", 66001, NotificationRecallModel.class);
    }

    @Override
    public final void onReceived(List<NotificationRecallModel> list, SyncAck syncAck) {
        // The acknowledgement goes out before any checks, so the batch counts as received even
        // when it is empty or every item is skipped.
        SyncAckHelper.acknowledge(syncAck);

        if (CollectionUtils.isEmpty(list)) {
            HomeLogger.logTagged("alert", "NotificationRecallSyncHandler", "list model is null");
            return;
        }

        for (NotificationRecallModel itm : list) {
            if (itm == null || TextUtils.isEmpty(itm.uuid)) {
                HomeLogger.logTagged("alert", "NotificationRecallSyncHandler", "recall model is null or uuid is empty");
                continue;
            }
            // recallType is unboxed in the comparisons below, so a null would throw; this check
            // prevents that.
            if (itm.recallType == null) {
                HomeLogger.logTagged("alert", "NotificationRecallSyncHandler", "recall type is null");
                continue;
            }
            HomeLogger.logTagged("alert", "NotificationRecallSyncHandler", "recall model uuid:", itm.uuid, ", recallType:", itm.recallType, ", recallInfo:", itm.recallInfo);


            if (itm.recallType == 1) {
                NotificationRecallManager.getInstance();
                NotificationRecallManager.clearRecall(itm.uuid);

            } else if (itm.recallType == 2) {
                NotificationRecallManager.getInstance().handleRecall(itm.uuid, itm.recallInfo);
            }
        }
    }
}
