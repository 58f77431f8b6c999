package unnamed;

import com.alibaba.android.ding.task.executor.PendingCancelIntent;

/** A task notification closed on another device: shows of it up to its version are refused for a while. */
public final class RemoteCancelIntent implements PendingCancelIntent {
    static final long REMEMBER_MILLIS = 5 * 60 * 1000;

    private final RemoteCancelInfo info;

    public RemoteCancelIntent(RemoteCancelInfo info) {
        this.info = info;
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
        return REMEMBER_MILLIS;
    }
}
