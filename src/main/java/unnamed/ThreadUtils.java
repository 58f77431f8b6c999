package unnamed;

import android.os.Looper;

/**
 * Thread helpers under the name some callers use: main-thread posting (from
 * {@link MainThreadHandler}) and the background pool of {@link ThreadUtils2}.
 */
public final class ThreadUtils extends MainThreadHandler {

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            getHandler().post(task);
        }
    }

    public static void post(Runnable task) {
        getHandler().post(task);
    }

    public static void execute(Runnable task) {
        ThreadUtils2.execute(task);
    }

    public static void runAsync(Runnable task) {
        ThreadUtils2.execute(task);
    }

    /** Runs the task on a worker thread. */
    public static void run(Runnable task) {
        android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }
}
