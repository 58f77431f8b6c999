package unnamed;

import com.alibaba.wukong.sync.SyncAck;

/** Acknowledges sync batches to the sync service. */
public final class SyncAckHelper {

    private SyncAckHelper() {
    }

    /** Acknowledges ack when there is one. */
    public static void acknowledge(SyncAck ack) {
        if (ack != null) {
            ack.success();
        }
    }
}
