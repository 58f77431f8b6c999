package unnamed;

import com.alibaba.android.ding.task.executor.PendingTask;

/** Shows a task notification once the show has waited a moment, so a quick cancel can stop it. */
public final class PendingShowTask implements PendingTask {
    static final long SHOW_DELAY_MILLIS = 1000;

    private final TaskNotificationInfo info;
    private final Runnable show;

    public PendingShowTask(TaskNotificationInfo info, Runnable show) {
        this.info = info;
        this.show = show;
    }

    @Override
    public Object id() {
        return info.bizId;
    }

    @Override
    public long version() {
        return info.version;
    }

    @Override
    public long maxPendingDurationInMillis() {
        return SHOW_DELAY_MILLIS;
    }

    @Override
    public void run() {
        show.run();
    }
}
