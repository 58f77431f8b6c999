/*
 * Posts tasks to the main thread through one Handler, created on first use, and passes
 * activity-liveness checks and toasts on to ActivityUtils.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs launch work on the main thread after the current message.
 */
public final class TaskExecutor {

    /**
     * Built on the first post with double-checked locking; volatile so that another thread never
     * sees a Handler that is only partly built.
     */
    private static volatile Handler mainHandler;

    private TaskExecutor() {
    }

    public static void post(Runnable task) {
        if (mainHandler == null) {
            synchronized (TaskExecutor.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(task);
    }

    public static boolean isActivityAlive(android.app.Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }

    public static void showToast(String text) {
        ActivityUtils.showToast(text);
    }
}
