package unnamed;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;

/**
 * Failures not worth reporting: those of requests the client could no longer serve because it
 * left the room.
 */
public final class ErrorFilter {
    private ErrorFilter() {
    }

    public static boolean shouldIgnore(McsClientInterface client, long startTime) {
        return client == null || !client.isConnected();
    }
}
