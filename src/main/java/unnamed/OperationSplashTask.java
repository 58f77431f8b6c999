/*
 * A Runnable that carries a scheduler, an org id and a callback. The scheduler calls the callback
 * within schedule, so the callback runs on whichever thread runs this task.
 */
package unnamed;

/** Schedules an org's operation splashes off the main thread. */
public final class OperationSplashTask implements Runnable {
    final OperationSplashScheduler scheduler;
    final long orgId;
    final OperationSplashCallback callback;

    public OperationSplashTask(OperationSplashScheduler scheduler, long orgId, OperationSplashCallback callback) {
        this.scheduler = scheduler;
        this.orgId = orgId;
        this.callback = callback;
    }

    @Override
    public void run() {
        scheduler.schedule(orgId, callback);
    }
}
