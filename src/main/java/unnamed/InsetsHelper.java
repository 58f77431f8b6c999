package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** The system bars around a window. */
public final class InsetsHelper {

    private InsetsHelper() {
    }

    /** The width of a navigation bar at the side of the screen (in landscape), else 0. */
    public static int getNavigationBarWidth(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        DisplayMetrics metrics = ActivityProvider.getRealMetrics(activity.getWindowManager().getDefaultDisplay());
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.right > 0 ? Math.max(0, metrics.widthPixels - frame.right) : 0;
    }
}
