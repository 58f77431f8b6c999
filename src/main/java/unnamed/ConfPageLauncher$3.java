package unnamed;

/**
 * Fallback: a page still queued when the timer fires opens anyway.
 */
public final class ConfPageLauncher$3 implements Runnable {
    private final ConfPageLauncher launcher;
    private final Runnable task;

    public ConfPageLauncher$3(ConfPageLauncher launcher, Runnable task) {
        this.launcher = launcher;
        this.task = task;
    }

    @Override
    public void run() {
        if (launcher.pendingTasks.remove(task)) {
            task.run();
        }
    }
}
