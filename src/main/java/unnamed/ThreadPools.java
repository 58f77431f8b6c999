package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/** The pools DING requests run on: a shared background worker, and the main thread for results. */
final class ThreadPools {
    private static final ActivityUtils.Worker POOL = ActivityUtils.getThreadPool("DingPool");
    private static final ThreadPools INSTANCE = new ThreadPools();

    /** The shared worker as an executor. */
    final Executor executor = new Executor() {
        @Override
        public void execute(Runnable task) {
            POOL.start(task);
        }
    };

    private ThreadPools() {
    }

    static ActivityUtils.Worker getPool() {
        return POOL;
    }

    static Handler getMainPool() {
        return MainThreadHandler.get();
    }

    static ThreadPools getInstance() {
        return INSTANCE;
    }
}
