/*
 * Returns a view's screen x or y in pixels from getLocationOnScreen. The view must be non-null,
 * and each method queries the position separately.
 */
package unnamed;

import android.view.View;

/** A view's position on the screen. */
public final class ViewPositionUtils {
    private ViewPositionUtils() {
    }

    public static int getLocationX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static int getLocationY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
