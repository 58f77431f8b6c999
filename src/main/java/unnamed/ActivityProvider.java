/*
 * Static helpers that the live pages call for the foreground activity, loading dialogs, click
 * tracking, system bars and orientation, and playback time text. Most calls accept null and then
 * do nothing or return a neutral value. getScreenState and applyScreenState let a caller read a
 * requested orientation and set it back later. updateSystemUi chooses between immersive and normal
 * bars from the current configuration. Each alias forwards to one implementation, so their answers
 * stay the same.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.Locale;

/** Screen and activity helpers of the live pages. */
public final class ActivityProvider {

    private ActivityProvider() {
    }

    // ---------------------------------------------------------------- activities

    /** The activity in front; null when the app is in the background. */
    public static Activity getTopActivity() {
        // The lifecycle monitor is looked up in the artifact registry under a fixed key; without
        // it there is no foreground activity to report.
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        return monitor == null ? null : monitor.getForegroundTopActivity();
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    public static Activity currentActivity() {
        return getTopActivity();
    }

    public static void showLoading(Activity activity) {
        // Skips activities of other types and ones that are finishing or destroyed, so no dialog
        // is shown on a dead window.
        if (activity instanceof DingtalkBaseActivity && ActivityUtils.isActive(activity)) {
            ((DingtalkBaseActivity) activity).showLoadingDialog();
        }
    }

    public static void hideLoading(Activity activity) {
        if (activity instanceof DingtalkBaseActivity && ActivityUtils.isActive(activity)) {
            ((DingtalkBaseActivity) activity).dismissLoadingDialog();
        }
    }

    /** Logs what a live page was opened with. */
    public static void parseIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        // Only the keys of the extras are logged, not their values. A missing intent or missing
        // extras logs "{}".
        LiveLogger.log("LivePage-intent: ", extras == null ? "{}" : extras.keySet());
    }

    /** A callback of the live pages that stops reaching its owner once that activity is gone. */
    public static <T> T createCallback(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrap(callback, type, owner);
    }

    public static <T> T wrapCallback(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrap(callback, type, owner);
    }

    // ---------------------------------------------------------------- clicks

    /** Counts a click of a live page's view, by the view's id name. */
    public static void handleViewClick(View view) {
        // A view without an id has no name to count under, so it is not tracked.
        if (view == null || view.getId() == View.NO_ID) {
            return;
        }
        String name;
        try {
            // Throws for ids that have no resource entry, such as ids made at run time; the
            // numeric id is then used as the name.
            name = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            name = String.valueOf(view.getId());
        }
        SpmTracker.getInstance().ctrlClicked("live_view_click", name);
    }

    public static void onViewClick(View view) {
        handleViewClick(view);
    }

    public static void onViewClicked(View view) {
        handleViewClick(view);
    }

    /** Sends the text of the edit box when its action key (send) is pressed. */
    public static void bindEditorListener(EditText edit, TextView.OnEditorActionListener listener) {
        if (edit != null) {
            // Sets the keyboard's action key to send. The given listener decides what happens when
            // that key fires.
            edit.setImeOptions(EditorInfo.IME_ACTION_SEND);
            edit.setOnEditorActionListener(listener);
        }
    }

    // ---------------------------------------------------------------- screen

    public static boolean isLandscape(Activity activity) {
        // Reads the current configuration rather than the requested orientation, so the answer
        // reflects how the page is laid out right now.
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A screen of at least 600dp on its shorter side. */
    public static boolean isLargeScreen(Context context) {
        // Uses the smallest width, which does not change with rotation. Example: a 411dp phone is
        // never large, and an 800dp tablet always is.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet(Activity activity) {
        // isTablet and isPadMode give the same answer as isLargeScreen.
        return isLargeScreen(activity);
    }

    public static boolean isPadMode(Activity activity) {
        return isLargeScreen(activity);
    }

    /** The page was opened with a fixed orientation. */
    public static boolean isFixedOrientation(Activity activity) {
        int requested = activity.getRequestedOrientation();
        // Only the two fixed constants count; sensor and user variants are treated as not fixed.
        return requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /** The user locked the screen rotation. */
    public static boolean isOrientationLocked() {
        Context context = AppContextHolder.getInstance().getContext();
        // The setting defaults to 1 (auto-rotate on) when absent, so a missing value reads as
        // unlocked.
        return context != null && Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
    }

    /** The requested orientation of the page, to bring back later. */
    public static int getScreenState(Activity activity) {
        // A null activity gives UNSPECIFIED, the value the platform uses when nothing was
        // requested.
        return activity == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : activity.getRequestedOrientation();
    }

    public static void applyScreenState(Activity activity, int state) {
        // Sets back a value read earlier by getScreenState; a null activity is ignored.
        if (activity != null) {
            activity.setRequestedOrientation(state);
        }
    }

    /** How far the display is turned, in degrees. */
    public static int getDisplayRotation(Activity activity) {
        Display display = activity == null ? null : ActivityUtils.getDisplay(activity);
        // Surface constants are indexes, not degrees, so the switch maps ROTATION_90 to 90 and so
        // on. A missing display counts as 0.
        int rotation = display == null ? Surface.ROTATION_0 : display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context falls back to the application context.
        return context == null ? AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getRealMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        // With no display, the metrics keep the values of a newly made DisplayMetrics.
        if (display != null) {
            display.getRealMetrics(metrics);
        }
        return metrics;
    }

    public static int getStatusBarHeight(Context context) {
        return ActivityUtils.getStatusBarHeight(context);
    }

    public static int getNavBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no navigation bar height resource.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Leaves room for the status bar above a page's title bar. */
    public static void adaptTitleBar(Activity activity, View titleBar) {
        if (titleBar != null) {
            // Replaces the top padding rather than adding to it, so calling this twice does not
            // double the gap.
            titleBar.setPadding(titleBar.getPaddingLeft(), getStatusBarHeight(activity), titleBar.getPaddingRight(),
                    titleBar.getPaddingBottom());
        }
    }

    /** Hides the status and navigation bars until the user swipes them in. */
    public static void enterImmersiveMode(Activity activity) {
        if (activity == null) {
            return;
        }
        // Lets the window draw under the system bars.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Sticky immersive mode: a swipe shows the bars briefly and they hide again. The LAYOUT
        // flags lay content out as if the bars were hidden, so content does not jump when they
        // show.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Bars hidden in landscape, shown in portrait. */
    public static void updateSystemUi(Activity activity) {
        if (isLandscape(activity)) {
            enterImmersiveMode(activity);
        } else if (activity != null) {
            // Undoes both steps of enterImmersiveMode, so portrait shows the bars and content
            // stays within them.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(int millis) {
        // Integer division truncates, so 999 ms gives 0 s. Negative input is clamped to 0 and
        // gives "00:00".
        int seconds = Math.max(0, millis / 1000);
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        // Example: 3725000 ms gives 3725 s, so h=1, m=2, s=5 and the result is "1:02:05"; 65000 ms
        // gives "01:05". Locale.US keeps the digits ASCII.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
