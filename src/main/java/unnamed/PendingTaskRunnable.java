package unnamed;

import com.alibaba.android.ding.task.executor.PendingTask;

/** Runs a pending task when its wait is over, if it is still the pending one of its id. */
public final class PendingTaskRunnable implements Runnable {
    private final CancelablePendingTaskExecutor executor;
    private final PendingTask task;

    public PendingTaskRunnable(CancelablePendingTaskExecutor executor, PendingTask task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        if (executor.pendingTasks.remove(task.id(), task)) {
            task.run();
        }
    }
}
