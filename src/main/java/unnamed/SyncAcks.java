package unnamed;

import com.alibaba.wukong.sync.SyncAck;

/** Acknowledges pushed sync data to the sync channel. */
final class SyncAcks {
    private SyncAcks() {
    }

    static void acknowledge(SyncAck ack) {
        if (ack != null) {
            ack.success();
        }
    }
}
