package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Rounded card backgrounds. */
public final class BackgroundUtils {
    private BackgroundUtils() {
    }

    /** A rounded background in color; the shadow is given as the view's elevation. */
    public static void setShadowBackground(View view, int color, int radius, int shadowColor,
                                           int shadowRadius, int blurRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
        view.setElevation(shadowRadius + blurRadius);
    }
}
