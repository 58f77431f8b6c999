/*
 * Screen width, height, the tablet check and dp conversion all forward to ActivityUtils; only the
 * sp conversion is worked out here.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/** Screen sizes and unit conversions. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return ActivityUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ActivityUtils.getScreenHeight(context);
    }

    public static boolean isTablet() {
        return ActivityUtils.isPad();
    }

    public static int dpToPx(Context context, float dp) {
        return ActivityUtils.dp2px(context, dp);
    }

    /**
     * The sp value is multiplied by the display's scaledDensity, using the application context
     * when context is null; for example, 14 sp at scaledDensity 3.0 gives 42.0, left as an
     * unrounded float.
     */
    public static float spToPx(Context context, float sp) {
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, c.getResources().getDisplayMetrics());
    }
}
