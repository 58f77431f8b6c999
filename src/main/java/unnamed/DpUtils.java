/*
 * Converts dp to pixels using the display density, falling back to the application context when
 * none is given. It also reads the app's version name from the package manager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Density conversions (a null context uses the app's) and the app's version name.
 */
public final class DpUtils {

    private DpUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        Context c = context != null ? context : AppContextHolder.getContext();
        // Rounds to the nearest pixel: at a density of 2.75, 3 dp gives 8.25, which becomes 8 px.
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty version instead of an exception.
            return "";
        }
    }
}
