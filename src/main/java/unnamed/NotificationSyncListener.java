/*
 * Handles the onTooLong2 sync event by logging it and acknowledging the SyncAck as a success.
 */
package unnamed;

import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

public final class NotificationSyncListener implements SyncEventListener {
    @Override
    public final void onTooLong2(SyncAck syncAck) {

        HomeLogger.logTagged("alert", "NotificationSyncListener", "too long 2");
        syncAck.success();
    }
}
