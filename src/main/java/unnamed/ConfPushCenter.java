package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * Where the meeting pushes go once the engine is up: pushes are taken only after {@link #start()},
 * and only while the engine holds a meeting (a push with no meeting to apply to is dropped).
 */
public final class ConfPushCenter {

    private static volatile boolean started;

    private ConfPushCenter() {
    }

    /** Starts taking pushes; called once the engine is initialized. */
    public static void start() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    /** The meeting pushes apply to, or null before start() or when there is no meeting. */
    public static IConfSession currentSession() {
        if (!started) {
            return null;
        }
        return ConfEngine.InstanceHolder.getInstance().getCurrentSession();
    }

    static void reset() {
        started = false;
    }
}
