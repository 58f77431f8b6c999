package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Records, while a live runs, the last lifecycle step of the app's activities ("Name:resumed"),
 * so that a live that ends abnormally can tell in which state the app was. The state is kept in
 * preferences; SyncTask clears it once it has been reported.
 */
public class SensitiveLifecycleTracker {

    static final String KEY = "live_sensitive_app_state";

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            record(activity, "created");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            record(activity, "started");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            record(activity, "resumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            record(activity, "paused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            record(activity, "stopped");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            record(activity, "destroyed");
        }
    };

    void record(Activity activity, String step) {
        final String state = activity.getClass().getSimpleName() + ":" + step;
        runTask(new Runnable() {
            @Override
            public void run() {
                PreferenceStore.putString(null, KEY, state);
            }
        }, TimeUnit.MILLISECONDS);
    }

    /** Runs task on the tracker's thread, unless the tracker has stopped. */
    public void runTask(Runnable task, TimeUnit unit) {
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    /** The last recorded state; empty when none. */
    public static String getSensitiveAppState() {
        return PreferenceStore.getString(null, KEY, "");
    }

    /** Ends the record of a live that stopped normally. */
    public static final class StopTask implements Runnable {
        final SensitiveLifecycleTracker tracker;

        public StopTask(SensitiveLifecycleTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void run() {
            PreferenceStore.putString(null, KEY, "");
        }
    }

    /** Clears a recorded state that has been reported. */
    public static final class SyncTask implements Runnable {
        @Override
        public void run() {
            PreferenceStore.putString(null, KEY, "");
        }
    }
}
