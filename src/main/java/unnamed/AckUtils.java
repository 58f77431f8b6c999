package unnamed;

import com.alibaba.wukong.sync.SyncAck;

/** Acknowledges pushed sync data, so the channel does not push it again. */
public final class AckUtils {

    private AckUtils() {
    }

    public static void acknowledge(SyncAck ack) {
        if (ack != null) {
            ack.success();
        }
    }
}
