package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;

/**
 * Context helpers: app resources, and the screen orientation of the conference pages (a large
 * screen is one whose smallest width is at least 600dp).
 */
public final class ContextUtils {

    private static final int LARGE_SCREEN_DP = 600;
    private static boolean lastRotated;

    private ContextUtils() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId, null);
    }

    public static float getDimen(int resId) {
        return getContext().getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    public static AssetManager getAssets() {
        return getContext().getAssets();
    }

    /** The activity behind a context, unwrapping wrappers; null when there is none. */
    public static Activity asActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isContextAlive(Context context) {
        Activity activity = asActivity(context);
        return activity == null ? context != null : !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void openSettingsPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context != null && !isLandscape(context);
    }

    public static boolean isLargeScreen(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_DP;
    }

    public static boolean isPad(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isTablet(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isLargeDisplay(Context context) {
        return isLargeScreen(context);
    }

    /** The display is turned from its natural orientation (a rotation other than Surface.ROTATION_0). */
    public static boolean getRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation() != Surface.ROTATION_0;
    }

    /** Remembers whether the display was turned when the conference page last looked. */
    public static void setRotation(Activity activity, boolean rotated) {
        lastRotated = rotated;
    }

    /** With followSensor the page turns with the device; else it stays as it is now. */
    public static void lockOrientation(Activity activity, boolean followSensor) {
        activity.setRequestedOrientation(followSensor
                ? ActivityInfo.SCREEN_ORIENTATION_FULL_USER : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /** A large screen in landscape keeps landscape. */
    public static boolean shouldRotate(Activity activity) {
        return isLargeScreen(activity) && isLandscape(activity);
    }

    public static void resetOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static void applyOrientation(Activity activity, boolean landscape) {
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static void refreshScreenState(Activity activity) {
        activity.getWindow().getDecorView().requestLayout();
    }

    /** Turns the page to the other orientation. */
    public static void toggleOrientation(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(isLandscape(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** A page left in a fixed orientation by a dialog needs it given back. */
    public static boolean needsOrientationFix(Activity activity) {
        int requested = activity.getRequestedOrientation();
        return requested != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                && requested != ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                && requested != ActivityInfo.SCREEN_ORIENTATION_USER;
    }

    public static boolean canRestore(Activity activity) {
        return ActivityUtils.isActivityAlive(activity) && needsOrientationFix(activity);
    }

    /** Gives the orientation back: to the sensor when followSensor, else to portrait. */
    public static void fixOrientation(Activity activity, boolean followSensor) {
        activity.setRequestedOrientation(followSensor
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void applyOrientationFix(Activity activity, boolean followSensor) {
        fixOrientation(activity, followSensor);
    }

    public static void restore(Activity activity, boolean followSensor) {
        fixOrientation(activity, followSensor);
    }

    /** Hides the system bars again (immersive) after a dialog showed them. */
    @SuppressWarnings("deprecation")
    public static void setFlag(Activity activity, boolean immersive) {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void applyTheme(Activity activity, boolean dark) {
        activity.setTheme(dark ? R.style.TeleTheme_Dark : R.style.TeleTheme_Light);
    }
}
