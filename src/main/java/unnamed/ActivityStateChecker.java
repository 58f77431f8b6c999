/*
 * True when the activity is null, finishing or destroyed, the negation of
 * ActivityUtils.isActivityAlive.
 */
package unnamed;

import android.app.Activity;

/** Whether a page is gone. */
public final class ActivityStateChecker {

    private ActivityStateChecker() {
    }

    public static boolean isFinished(Activity activity) {
        return !ActivityUtils.isActivityAlive(activity);
    }
}
