package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main-thread posting (from {@link MainThreadHandler}) plus a shared background pool and one
 * long-lived worker thread with a Looper.
 */
public final class ThreadUtils extends MainThreadHandler {

    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ScheduledExecutorService POOL = new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadUtils-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });
    private static volatile HandlerThread workerThread;

    private ThreadUtils() {
    }

    /** Runs the task on the background pool. */
    public static void execute(Runnable task) {
        if (task != null) {
            POOL.execute(task);
        }
    }

    public static void runOnBackground(Runnable task) {
        execute(task);
    }

    /** Runs the task on the background pool as soon as possible; the future can cancel it. */
    public static ScheduledFuture<?> schedule(Runnable task) {
        return POOL.schedule(task, 0L, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return POOL.schedule(task, delay, unit);
    }

    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return POOL.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    /** A started thread with a Looper, shared by everyone who needs one for a Handler. */
    public static HandlerThread getWorkerThread() {
        if (workerThread == null) {
            synchronized (ThreadUtils.class) {
                if (workerThread == null) {
                    HandlerThread t = new HandlerThread("ThreadUtils-worker");
                    t.start();
                    workerThread = t;
                }
            }
        }
        return workerThread;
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

    public static void runAsync(Runnable task) {
        ThreadUtils.execute(task);
    }

    /** Runs the task on a worker thread. */
    public static void run(Runnable task) {
        android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }
}
