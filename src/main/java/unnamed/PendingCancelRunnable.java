package unnamed;

import com.alibaba.android.ding.task.executor.PendingCancelIntent;

/** Forgets a cancel intent when its time is over, if it is still the one kept for its id. */
public final class PendingCancelRunnable implements Runnable {
    private final CancelablePendingTaskExecutor executor;
    private final PendingCancelIntent intent;

    public PendingCancelRunnable(CancelablePendingTaskExecutor executor, PendingCancelIntent intent) {
        this.executor = executor;
        this.intent = intent;
    }

    @Override
    public void run() {
        executor.cancelIntents.remove(intent.id(), intent);
    }
}
