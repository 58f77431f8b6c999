/*
 * Tracks activities through the Application lifecycle callbacks: creations minus destructions,
 * starts minus stops, and the class name of the activity last resumed. The app counts as
 * foreground while any started activity has not stopped.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the main process's activities: how many exist and are started, and which was last
 * resumed.
 */
public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

    public int createdCount;
    public int startedCount;
    public String resumedActivityName;

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Pausing does not clear this, so it keeps naming the last resumed activity even in the
        // background.
        resumedActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero or more when a stop arrives without a counted start.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (createdCount > 0) {
            createdCount--;
        }
    }
}
