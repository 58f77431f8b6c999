package unnamed;

import com.alibaba.android.dingtalkim.session.header.model.PushTaskHeaderObject;

/** The task shown in the conversation list header: kept until it expires, with its clicked state. */
public final class PushTaskManager {

    private static final PushTaskManager INSTANCE = new PushTaskManager();

    private PushTaskHeaderObject task;

    private PushTaskManager() {
    }

    public static PushTaskManager getInstance() {
        return INSTANCE;
    }

    /** Drops the task once it has expired. */
    public synchronized void refresh() {
        if (task != null && task.expiredTime <= ActivityUtils.getCurrentTime()) {
            task = null;
        }
    }

    /** Keeps the opened task with its clicked state, so it shows its count from now on. */
    public synchronized void markClicked(PushTaskHeaderObject object) {
        if (object != null) {
            object.isClicked = true;
            task = object;
        }
    }
}
