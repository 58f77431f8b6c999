/*
 * Sets a drawable as a view's background and does nothing when the view is null.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Sets a view's background. */
public final class ViewBackgroundUtils {

    private ViewBackgroundUtils() {
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
