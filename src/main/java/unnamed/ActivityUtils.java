/*
 * A static toolbox used across the screens. It covers liveness checks for activities, fragments
 * and contexts, dp/px and sp conversions, device, network, language and feature queries, toast and
 * dialog display, and cached named thread pools. Many methods are aliases of one implementation,
 * so changing that implementation changes every alias. Where a context argument may be null, most
 * helpers fall back to the application context held by AppContextHolder. The only shared mutable
 * state is the worker map, filled lazily by newThread and never emptied, so each worker and its
 * threads last as long as the process.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared helpers for screens: whether an activity or fragment can still be used, density
 * conversions, toasts, the current time and language, named background workers.
 */
public final class ActivityUtils {

    /**
     * Keyed by name and thread count; see newThread.
     */
    private static final Map<String, Worker> WORKERS = new ConcurrentHashMap<>();

    private ActivityUtils() {
    }

    // ---------------------------------------------------------------- activity / context state

    public static boolean isActivityAlive(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            // A context that is no activity (the application, a service) stays usable.
            return context != null;
        }
        // Both checks are needed: isFinishing turns true as soon as finish() is called,
        // isDestroyed only after onDestroy.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isValid(Activity activity) {
        return isActivityAlive(activity);
    }

    /** A fragment is valid while it is added and its activity alive. */
    public static boolean isValid(Fragment fragment) {
        // Looser than isFragmentAlive: a fragment that is detached or being removed still counts
        // as valid while it is added.
        return fragment != null && fragment.isAdded() && isActivityAlive(fragment.getActivity());
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    /** A context is valid when it is an activity still alive. */
    public static boolean isActivityValid(android.content.Context context) {
        // Unlike isActivityAlive(Context), a context that is not itself an activity, such as the
        // application, is not valid here. Wrapped activities are not unwrapped either.
        return context instanceof Activity && isActivityAlive((Activity) context);
    }

    public static boolean isActivityActive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityReady(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityRunning(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivitySafe(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivitySafeForDialog(Activity activity) {
        return canShowDialog(activity);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityAvailable() {
        return isActivityAlive(AppContextHolder.getInstance().getTopActivity());
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // Checks destruction only, so an activity that is finishing but not yet destroyed is not
        // reported as destroyed. Null counts as destroyed.
        return activity == null || activity.isDestroyed();
    }

    public static boolean canShowDialog(Activity activity) {
        // The window check runs only for a live activity, so a null activity is never
        // dereferenced.
        return isActivityAlive(activity) && activity.getWindow() != null;
    }

    public static boolean isSafeToShowDialog(Activity activity) {
        return canShowDialog(activity);
    }

    public static boolean canShowMessage(Activity activity) {
        return canShowDialog(activity);
    }

    public static boolean isAlive(Fragment fragment) {
        return isFragmentAlive(fragment);
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        // Stricter than isValid(Fragment): being detached or removed also makes the fragment not
        // alive.
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                && isActivityAlive(fragment.getActivity());
    }

    public static boolean isFragmentActive(Fragment fragment) {
        return isFragmentAlive(fragment);
    }

    public static boolean isFragmentValid(Fragment fragment) {
        return isFragmentAlive(fragment);
    }

    public static boolean isContextAlive(Context context) {
        Activity activity = getActivity(context);
        // The same rule as isActivityAlive(Context): a plain context passes when it is non-null,
        // and one backed by an activity needs that activity to be alive.
        return activity == null ? context != null : isActivityAlive(activity);
    }

    public static boolean isContextActive(Context context) {
        return isContextAlive(context);
    }

    public static boolean isContextValid(Context context) {
        return isContextAlive(context);
    }

    public static boolean isContextSafe(Context context) {
        return isContextAlive(context);
    }

    /** Walks the context wrappers down to the activity, or null if there is none. */
    public static Activity getActivity(Context context) {
        Context current = context;
        // Follows getBaseContext through wrappers such as themed contexts until an activity turns
        // up. A context that is not a wrapper, or a null base, ends the walk with null.
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper whose base is itself would make the loop spin forever, so the walk stops
            // here.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    public static boolean isForeground() {
        return isAppInForeground();
    }

    public static boolean isAppInForeground() {
        // The app counts as in the foreground whenever AppContextHolder knows a top activity.
        return AppContextHolder.getInstance().getTopActivity() != null;
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        // Window flags are not touched on a finishing or destroyed activity.
        if (!isActivityAlive(activity)) {
            return;
        }
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void startService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // startService can throw, for example IllegalStateException when an app in the background
        // starts a service on newer platforms. The failure is logged and not passed on.
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Logger.log("ActivityUtils", "startService failed: " + e);
        }
    }

    // ---------------------------------------------------------------- sizes

    private static float density(Context context) {
        // Falls back to the application context and then to system resources, so a density is
        // always found.
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        DisplayMetrics metrics = c != null ? c.getResources().getDisplayMetrics()
                : android.content.res.Resources.getSystem().getDisplayMetrics();
        return metrics.density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5f rounds positive values to the nearest pixel. Example: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPixel(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dipToPxFloat(Context context, float dp) {
        // No rounding here: 10dp at density 2.75 gives 27.5f.
        return dp * density(context);
    }

    public static float pixelToDip(Context context, float px) {
        // The inverse of the float conversion: 55 px at density 2.75 gives 20.0 dp.
        return px / density(context);
    }

    public static float pxToDip(Context context, float px) {
        return pixelToDip(context, px);
    }

    public static float pxToDp(Context context, float px) {
        return pixelToDip(context, px);
    }

    /** Converts a text size in sp to px. */
    public static int convertTextSize(Context context, float sp) {
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        // Truncates rather than rounds: 14sp at scaledDensity 2.625 gives 36.75, so 36 px.
        return (int) (sp * c.getResources().getDisplayMetrics().scaledDensity);
    }

    private static DisplayMetrics metrics(Context context) {
        // Falls back to the application context but, unlike density, not to system resources.
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        return c.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthPx(Context context) {
        return getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform has no such resource, 24dp is used; at density 3 that is 72 px.
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : dp2px(c, 24f);
    }

    public static Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? null : wm.getDefaultDisplay();
    }

    /** Y coordinate (px) where a recording gesture counts as released in place: the screen bottom. */
    public static float getDefaultReleaseY(Context context) {
        return getScreenHeight(context);
    }

    // ---------------------------------------------------------------- device

    public static boolean isPad() {
        Context c = AppContextHolder.getInstance().getContext();
        // screenLayout packs several fields, and the mask isolates the size bits. The size
        // constants are ordered, so both LARGE and XLARGE count as a pad.
        return c != null && (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPadDevice() {
        return isPad();
    }

    public static boolean isTablet() {
        return isPad();
    }

    public static boolean isLargeScreen() {
        return isPad();
    }

    public static boolean isPadMode() {
        return isPad();
    }

    public static boolean isPhone() {
        return !isPad();
    }

    public static boolean isFoldable() {
        // No foldable detection is done; both fold checks are constant false.
        return false;
    }

    public static boolean isFoldMode() {
        return false;
    }

    public static boolean isCompactLayout() {
        Context c = AppContextHolder.getInstance().getContext();
        // A smallest width below 360dp, such as a 320dp device, counts as compact whatever the
        // rotation.
        return c != null && c.getResources().getConfiguration().smallestScreenWidthDp < 360;
    }

    public static boolean isLandscapeMode() {
        Context c = AppContextHolder.getInstance().getContext();
        return c != null && c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isDarkMode() {
        Context c = AppContextHolder.getInstance().getContext();
        // uiMode mixes type bits and night bits; only the night bits are compared.
        return c != null && (c.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean is64Bit() {
        return Process.is64Bit();
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isVivoPlatform() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isShortLabelDevice() {
        // The same answer as isPhone: short labels on anything that is not a pad.
        return !isPad();
    }

    public static boolean isInSystemCall() {
        Context c = AppContextHolder.getInstance().getContext();
        if (c == null) {
            return false;
        }
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            // Any state other than idle, that is ringing or off-hook, counts as a call.
            return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (RuntimeException e) {
            // Reading the call state can require a permission. A SecurityException, which is a
            // RuntimeException, reads as not in a call.
            return false;
        }
    }

    /** Busy = a system call is going on. */
    public static boolean isBusy() {
        return isInSystemCall();
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A device without a vibrator is skipped rather than called.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * The app may reach servers for data the user did not ask for directly (cloud history): a
     * network is connected and the user has not restricted the app's background data.
     */
    public static boolean isRemoteAccessAllowed(Context context) {
        // Without a connection, the background-data setting is not consulted.
        if (!isNetworkConnected(context)) {
            return false;
        }
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getRestrictBackgroundStatus exists from API 24 (N), so older platforms and a missing
        // manager count as allowed. Only the ENABLED state, Data Saver on with the app not
        // exempted, blocks access.
        return cm == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N
                || cm.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    public static boolean isNetworkConnected(Context context) {
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        if (c == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network; a network that is present
        // but not connected also gives false.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected network of type Wi-Fi counts; a Wi-Fi network that is still connecting
        // does not.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The device shares its connection as a Wi-Fi hotspot. */
    public static boolean isHotspotEnabled(Context context) {
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        if (c == null) {
            return false;
        }
        try {
            Object wifi = c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The hotspot query is looked up by name through reflection. A missing service, an
            // absent method or a failing call all give false.
            java.lang.reflect.Method m = wifi.getClass().getMethod("isWifiApEnabled");
            return Boolean.TRUE.equals(m.invoke(wifi));
        } catch (Exception e) {
            return false;
        }
    }

    /** Native libraries are fetched on demand only over Wi-Fi. */
    public static boolean isSoLoadAllowed(Context context) {
        return isWifiConnected(context);
    }

    /** "wifi", "mobile", other type names in lower case, or "none". */
    public static String getNetworkType(Context context) {
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Type names are lower-cased with Locale.ROOT, so locales with special case rules do not
        // change the letters. Example: "WIFI" becomes "wifi".
        return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- app info

    public static String getVersionName(Context context) {
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        if (c == null) {
            return "";
        }
        try {
            // Flags 0 ask for the basic package fields only. NameNotFoundException and any other
            // failure give an empty string.
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getCurrentVersion(Context context) {
        return getVersionName(context);
    }

    /** The app key is the package name of the running app. */
    public static String getAppKey(Context context) {
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        return c == null ? "" : c.getPackageName();
    }

    public static long getCurrentUid() {
        return UserEngine.getInstance().getCurrentUid();
    }

    // ---------------------------------------------------------------- time

    public static long currentTimeMillis() {
        // This and the other time helpers below all read System.currentTimeMillis, wall-clock time
        // that jumps if the device clock is changed.
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMs() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /** No server clock offset is known here, so the server time is the local time. */
    public static long getServerTime() {
        return System.currentTimeMillis();
    }

    public static long getStaticValue() {
        return getServerTime();
    }

    // ---------------------------------------------------------------- language

    private static Locale locale() {
        return Locale.getDefault();
    }

    /** Language tag such as "zh_CN", "en_US". */
    public static String getLanguage() {
        Locale l = locale();
        // Without a country only the language is returned. Example: "en" gives "en", and zh with
        // CN gives "zh_CN".
        return TextUtils.isEmpty(l.getCountry()) ? l.getLanguage() : l.getLanguage() + "_" + l.getCountry();
    }

    public static String getCurrentLanguage() {
        return getLanguage();
    }

    public static String getCurrentLocale() {
        return getLanguage();
    }

    public static String getLanguageKey() {
        return getLanguage();
    }

    public static boolean isChinese() {
        // Matches any Chinese locale, simplified or traditional, because only the language is
        // checked.
        return "zh".equals(locale().getLanguage());
    }

    public static boolean isChineseLanguage() {
        return isChinese();
    }

    public static boolean isZhLocale() {
        return isChinese();
    }

    public static boolean isSimplifiedChinese() {
        // Chinese minus the traditional cases, so zh_CN and zh_SG both count as simplified.
        return isChinese() && !isTraditionalChinese();
    }

    public static boolean isTraditionalChinese() {
        Locale l = locale();
        if (!"zh".equals(l.getLanguage())) {
            return false;
        }
        String country = l.getCountry();
        // The region or the script decides: zh_TW, zh_HK, zh_MO or a Hant script all count as
        // traditional.
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(l.getScript());
    }

    public static boolean isHongKongChinese() {
        // zh_HK counts both as traditional and as Hong Kong Chinese.
        return isChinese() && "HK".equals(locale().getCountry());
    }

    public static boolean isChineseRegion() {
        // Checks the region only, so en_CN counts as a Chinese region and zh_TW does not.
        return "CN".equals(locale().getCountry());
    }

    public static boolean isEnglish() {
        return "en".equals(locale().getLanguage());
    }

    public static boolean isJapanese() {
        return "ja".equals(locale().getLanguage());
    }

    public static boolean isJapaneseLanguage() {
        return isJapanese();
    }

    public static boolean isKorean() {
        return "ko".equals(locale().getLanguage());
    }

    public static boolean isThai() {
        return "th".equals(locale().getLanguage());
    }

    public static boolean isFrench() {
        return "fr".equals(locale().getLanguage());
    }

    public static boolean isGerman() {
        return "de".equals(locale().getLanguage());
    }

    /** Chinese, Japanese and Korean labels are short enough to be shown under the icons. */
    public static boolean isShortLabelLocale() {
        return isChinese() || isJapanese() || isKorean();
    }

    public static boolean isShortLabelRegion() {
        return isChineseRegion();
    }

    /** Words are separated by spaces in every language except Chinese and Japanese. */
    public static boolean isSpaceNeeded() {
        return !isChinese() && !isJapanese();
    }

    public static boolean shouldShowTipsText() {
        // Tips text follows the short-label languages: it is shown for Chinese, Japanese and
        // Korean.
        return isShortLabelLocale();
    }

    // ---------------------------------------------------------------- features

    public static boolean isTaopaiForced() {
        // These feature switches are constants here, not read from any configuration.
        return false;
    }

    public static boolean isEmotionGuideSupported() {
        return false;
    }

    public static boolean isOnlineServiceSupported() {
        // Depends only on the locale's region being CN.
        return isChineseRegion();
    }

    public static boolean isOnlineServiceEnabled() {
        return false;
    }

    public static boolean isActionBarMenuEnabled() {
        return true;
    }

    public static boolean isEnterpriseHelpEnabled() {
        return false;
    }

    public static boolean isReportHelpEnabled() {
        return false;
    }

    public static boolean isPickerGuideEnabled() {
        return false;
    }

    public static boolean isClarityTextEnabled() {
        return false;
    }

    public static boolean canShowFeedback() {
        return true;
    }

    public static boolean isFeatureEnabled() {
        return false;
    }

    public static boolean isSimpleMode() {
        return false;
    }

    public static boolean shouldKeepNotice() {
        return false;
    }

    // ---------------------------------------------------------------- messages

    public static void showToast(final String text) {
        // Null or empty text is dropped, so no blank toast appears.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The toast uses the application context, so it holds no activity.
        final Context c = AppContextHolder.getInstance().getContext();
        if (c == null) {
            return;
        }
        // A toast needs a thread with a looper. Off the main thread it is posted to the main
        // thread through MainThreadHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
        } else {
            MainThreadHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId) {
        // The resource is resolved first; an empty string from it shows nothing.
        showToast(ResourceUtils.getString(resId));
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void toast(String text) {
        showToast(text);
    }

    public static void toast(int resId) {
        showToast(resId);
    }

    /** Shows the text; duration is ignored, toasts are short. */
    public static void showToast(String text, int duration) {
        showToast(text);
    }

    /** Error text with its code: "reason(code)". */
    public static void showToast(String code, String reason) {
        showError(code, reason);
    }

    public static void showError(String code, String reason) {
        // With both present the text is "reason(code)": code "500" and reason "timeout" give
        // "timeout(500)". With one missing, the other shows alone; with both empty, nothing shows.
        if (TextUtils.isEmpty(reason)) {
            showToast(code);
        } else if (TextUtils.isEmpty(code)) {
            showToast(reason);
        } else {
            showToast(reason + "(" + code + ")");
        }
    }

    public static void showErrorToast(String code, String reason) {
        showError(code, reason);
    }

    public static void showErrorDialog(String code, String reason) {
        Activity top = AppContextHolder.getInstance().getTopActivity();
        // A dialog needs a live activity with a window; otherwise the same text goes out as a
        // toast.
        if (canShowDialog(top)) {
            // An empty code gives the reason alone instead of "reason()".
            showDialog(top, TextUtils.isEmpty(code) ? reason : reason + "(" + code + ")");
        } else {
            showError(code, reason);
        }
    }

    public static void showTip(Activity activity, String text) {
        // The activity is not used; the tip is always a toast.
        showToast(text);
    }

    public static void showMessage(Activity activity, String message) {
        if (canShowDialog(activity)) {
            showDialog(activity, message);
        } else {
            showToast(message);
        }
    }

    public static void showDialog(Activity activity, String message) {
        // Checked again here because callers may pass any activity; showing a dialog on a finished
        // activity's window throws WindowManager.BadTokenException.
        if (!canShowDialog(activity)) {
            return;
        }
        // The OK button has a null listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static String formatFileSize(long bytes) {
        // Binary units with one decimal: 1023 gives "1023B", 1536 gives "1.5KB" and 5242880 gives
        // "5.0MB".
        if (bytes < 1024L) {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024L) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        if (bytes < 1024L * 1024L * 1024L) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
        }
        // Anything from 1024³ bytes up is shown in GB, however large.
        return String.format(Locale.US, "%.1fGB", bytes / (1024f * 1024f * 1024f));
    }

    public static String formatSize(long bytes) {
        return formatFileSize(bytes);
    }

    // ---------------------------------------------------------------- soft input, search view

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first, because the input method opens only for a focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the system may decline, for example when a hardware
            // keyboard is attached.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The input method is closed by window token; a detached view has none, and then
            // nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSearchView(Activity activity, SearchView searchView) {
        if (searchView == null) {
            return;
        }
        // The view is expanded before the keyboard is asked for, so the query field exists to take
        // focus.
        searchView.setIconified(false);
        showSoftInput(activity, searchView);
    }

    public static void hideSearchView(Activity activity, SearchView searchView) {
        if (searchView == null) {
            return;
        }
        // The keyboard is hidden first, while the view still holds focus, and focus is cleared
        // afterwards.
        hideSoftInput(activity, searchView);
        searchView.clearFocus();
    }

    public static void showSearchView(Activity activity, androidx.appcompat.widget.SearchView searchView) {
        if (searchView == null) {
            return;
        }
        // The same steps for the androidx widget, which shares no type with the platform one.
        searchView.setIconified(false);
        showSoftInput(activity, searchView);
    }

    public static void hideSearchView(Activity activity, androidx.appcompat.widget.SearchView searchView) {
        if (searchView == null) {
            return;
        }
        hideSoftInput(activity, searchView);
        searchView.clearFocus();
    }

    // ---------------------------------------------------------------- named workers

    /**
     * A named background worker: tasks given to one name run on that name's threads, at most
     * {@code maxThreads} at a time.
     */
    public static final class Worker {
        private final String name;
        /**
         * Created once per worker and never shut down; the worker map keeps it for the life of the
         * process.
         */
        private final ExecutorService executor;

        Worker(final String name, int maxThreads) {
            this.name = name;
            // Numbers the threads of this worker: name-1, name-2 and so on.
            final AtomicInteger count = new AtomicInteger();
            // Math.max keeps at least one thread, so maxThreads 0 still gives one.
            this.executor = Executors.newFixedThreadPool(Math.max(1, maxThreads), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                    // Daemon threads do not keep the JVM from exiting.
                    t.setDaemon(true);
                    return t;
                }
            });
        }

        public String getName() {
            return name;
        }

        public void start(Runnable task) {
            if (task != null) {
                // Tasks beyond the thread count wait in the fixed pool's unbounded queue.
                executor.execute(task);
            }
        }

        public void start(final String taskName, final Runnable task) {
            if (task == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Thread current = Thread.currentThread();
                    String old = current.getName();
                    // The thread carries the task's name while the task runs, for example
                    // "upload-parse". The finally puts the old name back even when the task
                    // throws, so the next task on this pooled thread does not inherit it.
                    current.setName(name + "-" + taskName);
                    try {
                        task.run();
                    } finally {
                        current.setName(old);
                    }
                }
            });
        }

        public void execute(Runnable task) {
            start(task);
        }
    }

    public static Worker newThread(String name, int maxThreads) {
        // The thread count is part of the key, so "io" with 1 and "io" with 2 are two separate
        // workers with separate pools.
        String key = name + "#" + maxThreads;
        Worker worker = WORKERS.get(key);
        // Double-checked: the lock-free get serves the common case, and the second get under the
        // lock stops two threads from both creating a worker for one key.
        if (worker == null) {
            synchronized (WORKERS) {
                worker = WORKERS.get(key);
                if (worker == null) {
                    worker = new Worker(name, maxThreads);
                    WORKERS.put(key, worker);
                }
            }
        }
        return worker;
    }

    public static Worker newThread(String name) {
        // Every single-name lookup uses the key name#1, so getThread("x"), createTask("x") and
        // newSingleThread("x") return the same worker.
        return newThread(name, 1);
    }

    public static Worker newThread(Context context, String name) {
        // The context is not used.
        return newThread(name, 1);
    }

    public static Worker createThread(String name) {
        return newThread(name, 1);
    }

    public static Worker createThread(String name, int maxThreads) {
        return newThread(name, maxThreads);
    }

    public static Worker createTask(String name) {
        return newThread(name, 1);
    }

    public static Worker createTask(String name, int maxThreads) {
        return newThread(name, maxThreads);
    }

    public static Worker getThread(String name) {
        return newThread(name, 1);
    }

    public static Worker getThread(String name, int maxThreads) {
        return newThread(name, maxThreads);
    }

    public static Worker getExecutor(String name) {
        return newThread(name, 1);
    }

    public static Worker getThreadPool(String name) {
        return newThread(name, 1);
    }

    public static Worker getTaskRunner(String name) {
        return newThread(name, 1);
    }

    public static Worker getWorker(String name, int maxThreads) {
        return newThread(name, maxThreads);
    }

    public static Worker newSingleThread(String name) {
        return newThread(name, 1);
    }

    public static Worker newTask(String name) {
        return newThread(name, 1);
    }

    public static Worker newTaskQueue(String name, int maxThreads) {
        return newThread(name, maxThreads);
    }

    public static Worker obtainThread(String name) {
        return newThread(name, 1);
    }

    /** The bitmap of a drawable resource; null when it is not a bitmap. */
    public static android.graphics.Bitmap decodeBitmap(android.content.res.Resources resources, int resId) {
        return android.graphics.BitmapFactory.decodeResource(resources, resId);
    }

    /** The app shows a screen (the context is not needed to tell). */
    public static boolean isForeground(android.content.Context context) {
        return isForeground();
    }

    /** A message with a title, shown over the current screen (as a toast where none shows). */
    public static void showMessage(String title, String message) {
        // Always shown as a toast. An empty title gives the message alone; title "Error" and
        // message "Failed" give "Error: Failed".
        showToast(TextUtils.isEmpty(title) ? message : title + ": " + message);
    }

    /** A search box for the title bar, with the hint resId. */
    public static SearchView createSearchView(Activity activity, int hintResId) {
        SearchView searchView = new SearchView(activity);
        searchView.setQueryHint(activity.getString(hintResId));
        // Keeps the query field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        return searchView;
    }

    /**
     * Gives the window's decor view the theme's window background again (the running page clears
     * it for its video surfaces), so a page sliding in over the video has a backdrop.
     */
    public static void applyDecorOverlay(Activity activity, View decorView) {
        if (activity == null || decorView == null) {
            return;
        }
        // Reads the theme's windowBackground through a styled-attributes array, which is recycled
        // once the drawable has been taken.
        android.content.res.TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        android.graphics.drawable.Drawable background = a.getDrawable(0);
        a.recycle();
        // Black is used when the theme defines no window background.
        decorView.setBackground(background != null ? background
                : new android.graphics.drawable.ColorDrawable(android.graphics.Color.BLACK));
    }

    /** Runs the task on the shared background worker. */
    public static void execute(Runnable task) {
        // Uses the single-thread worker named "default", so tasks given here run one at a time in
        // the order they were given.
        getThreadPool("default").start(task);
    }

    public static void showToastMessage(Context context, String text) {
        // The context is not used; the toast goes through the application context.
        showToast(text);
    }

    /** Whether the app shows an activity; the context is the app's. */
    public static boolean isAppInForeground(Context context) {
        return isAppInForeground();
    }
}
