package unnamed;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens pages that must wait until the meeting page has gone (e.g. the result page): they are
 * queued and run when the meeting page is destroyed, or by a fallback timer.
 */
public final class ConfPageLauncher {

    public static final class Holder {
        private static final ConfPageLauncher INSTANCE = new ConfPageLauncher();

        private Holder() {
        }

        public static ConfPageLauncher getInstance() {
            return INSTANCE;
        }
    }

    public final List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private ConfPageLauncher() {
    }

    /** Runs and drops every queued task once. */
    void runPending() {
        for (Runnable task : pendingTasks) {
            if (pendingTasks.remove(task)) {
                task.run();
            }
        }
    }
}
