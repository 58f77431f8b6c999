package unnamed;

import android.app.Activity;

/** Activity helpers of the minutes screens. */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /** Finishes the activity unless it is gone already. */
    public static void finishActivityCompat(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
