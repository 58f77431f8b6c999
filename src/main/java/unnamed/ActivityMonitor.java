/*
 * Logs each lifecycle step of one chosen activity through LiveLogger. The constructor registers
 * the monitor with the application, whose callbacks fire for every activity, so each callback
 * filters by identity. The monitor removes itself when that activity is destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Logs the life of a live page, from its creation to its end. */
public final class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Compared by reference, not equals, so another instance of the same activity class is not
     * logged.
     */
    private final Activity activity;

    public ActivityMonitor(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    private void log(Activity a, String step) {
        if (a == activity) {
            LiveLogger.log("ActivityMonitor-", a.getClass().getSimpleName(), " ", step);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        log(a, "created");
    }

    @Override
    public void onActivityStarted(Activity a) {
        log(a, "started");
    }

    @Override
    public void onActivityResumed(Activity a) {
        log(a, "resumed");
    }

    @Override
    public void onActivityPaused(Activity a) {
        log(a, "paused");
    }

    @Override
    public void onActivityStopped(Activity a) {
        log(a, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        log(a, "destroyed");
        if (a == activity) {
            // Only its own activity's destruction unregisters the monitor. Logging runs first, so
            // the destroyed step is still recorded.
            a.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
