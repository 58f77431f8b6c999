/*
 * Counts activities that are started and not yet stopped, through lifecycle callbacks registered
 * once on the application, and treats a count above zero as the app being in the foreground. init
 * must run first; until then the count stays zero and isForeground returns false.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows whether the app is in the foreground (some activity started), for the channel it was
 * set up with.
 */
public final class AppLifecycleHelper {

    /** The channel the helper was set up for. */
    public static String enabled;

    /**
     * Volatile so other threads see the latest count; it changes only inside the activity
     * lifecycle callbacks, which the framework delivers on the main thread.
     */
    private static volatile int startedActivities;
    private static boolean initialized;

    private AppLifecycleHelper() {
    }

    public static synchronized void init(Application application) {
        // The flag keeps repeated calls from registering again; a null application returns without
        // setting it, so a later call with a real one still registers.
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Keeps the count from going below zero when a stop arrives with no start seen,
                // e.g. for an activity started before init ran.
                if (startedActivities > 0) {
                    startedActivities--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * E.g. one activity started, a second started, then the first stopped: the count goes 1, 2, 1,
     * so the app still counts as foreground.
     */
    public static boolean isForeground() {
        return startedActivities > 0;
    }
}
