package unnamed;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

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

    /**
     * Runs the launcher's queued pages once the meeting page is destroyed.
     */
    public static final class MeetingPageClosedWatcher extends ActivityLifecycleAdapter {
        private final ConfPageLauncher launcher;

        public MeetingPageClosedWatcher(ConfPageLauncher launcher) {
            this.launcher = launcher;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof TeleVideoConfActivity) {
                launcher.runPending();
            }
        }
    }

    /**
     * Fallback: a page still queued when the timer fires opens anyway.
     */
    public static final class PendingPageFallback implements Runnable {
        private final ConfPageLauncher launcher;
        private final Runnable task;

        public PendingPageFallback(ConfPageLauncher launcher, Runnable task) {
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
}
