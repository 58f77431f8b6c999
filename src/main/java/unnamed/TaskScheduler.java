/*
 * Provides a process-wide scheduler over a two-thread pool for one-shot and fixed-rate tasks, with
 * delays in milliseconds. getInstance creates the singleton lazily with double-checked locking.
 * Each scheduling method is synchronized and returns null for a null task. Each also recreates the
 * pool if shutdown cleared it, so scheduling after shutdown works again.
 */
package unnamed;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    /**
     * volatile ensures the unlocked null check sees a fully constructed instance.
     */
    private static volatile TaskScheduler instance = null;
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    private TaskScheduler() {
    }

    //重复性任务，需要配置循环时间
    public final synchronized ScheduledFuture scheduleRepeating(Runnable task, final long initial_delay, final long loop_delay) {
        if (null == task) {
            return null;
        }
        if (null == executor) {
            executor = Executors.newScheduledThreadPool(2);
        }
        // At a fixed rate, delays of 0 and 1000 start runs at 0, 1000 and 2000 ms. A run that
        // overruns pushes the next one later rather than overlapping it.
        return executor.scheduleAtFixedRate(task, initial_delay, loop_delay,
                TimeUnit.MILLISECONDS);
    }

    /**
     * The TimerTask runs only as a Runnable on this pool, not through a Timer.
     */
    public final synchronized ScheduledFuture scheduleDelayed(TimerTask task, final long initial_delay) {
        if (null == task) {
            return null;
        }
        if (null == executor) {
            executor = Executors.newScheduledThreadPool(2);
        }
        return executor.schedule(task, initial_delay, TimeUnit.MILLISECONDS);
    }

    public final synchronized void shutdown() {
        if (null != executor) {
            // shutdownNow interrupts running tasks and drops queued ones, and clearing the field
            // lets the next scheduling call build a fresh pool.
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Runs the task once after the delay (ms). */
    public final synchronized ScheduledFuture schedule(Runnable task, final long delay) {
        if (null == task) {
            return null;
        }
        if (null == executor) {
            executor = Executors.newScheduledThreadPool(2);
        }
        return executor.schedule(task, delay, TimeUnit.MILLISECONDS);
    }
}
