package unnamed;

import android.os.Handler;

/** The pools DING requests run on: a shared background worker, and the main thread for results. */
final class ThreadPools {
    private static final ActivityUtils.Worker POOL = ActivityUtils.getThreadPool("DingPool");

    private ThreadPools() {
    }

    static ActivityUtils.Worker getPool() {
        return POOL;
    }

    static Handler getMainPool() {
        return MainThreadHandler.get();
    }
}
