package unnamed;

import android.content.Context;

import java.util.Locale;

/** Small device helpers of the calendar views: language and dp conversion. */
public final class AndTools {
    private AndTools() {
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }

    /** The app's version name; a null context means the application's. */
    public static String getVerName(Context context) {
        return ActivityUtils.getVersionName(context != null ? context : AppContextHolder.getContext());
    }

    public static boolean isAppForeground(Context context) {
        return ActivityUtils.isForeground();
    }
}
