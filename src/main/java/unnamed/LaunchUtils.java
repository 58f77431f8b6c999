/*
 * Launch-time helpers: one-time scheduling of IPC service-manager setup posted through
 * MainThreadHandler, flags cached in static fields after their first preference read, crash-log
 * path builders, launch logging and tracking, the decision whether home init is skipped, and small
 * UI entry points. The cached flags (ipcLazyLoadState, lightAppLocaleFix, scanOomEnabled) and
 * initScheduled are never reset here, so values read or set early hold for the life of the
 * process. ipcReady starts false and becomes true only through markIpcReady.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.bizframework.ipc.DDServiceManager;
import com.alibaba.android.search.SearchParams;

import java.io.File;

public final class LaunchUtils {

    /**
     * Set before the post, so repeated calls, including ones made before the runnable runs,
     * schedule nothing more.
     */
    private static boolean initScheduled;

    /**
     * IPC启动方式是否为按需加载
     *
     * @return true -- 按需加载，false -- 提前加载
     */
    public static boolean isLaunchIpcLazyLoad() {
        // State 0 means not yet read. The first call reads the preference, with false as the
        // default, and stores 1 or -1, so later preference changes are not seen by this process.
        if (ipcLazyLoadState == 0) {
            Context context = AppContextHolder.get().getContext();
            boolean isOpen = PreferenceHelper.getBoolean(context, "launch_ipc_lazy_load_v2", false);
            ipcLazyLoadState = isOpen ? 1 : -1;
        }
        return ipcLazyLoadState == 1;
    }

    private static int ipcLazyLoadState = 0;

    public static void initServiceManager() {
        if (initScheduled) {
            return;
        }
        initScheduled = true;
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                IpcTools.log("initServiceManager: ");
                DDServiceManager.init();
                String processCategory = IpcTools.getProcessCategory();
                IpcTools.logInfo(StringHelper.concat("IPC tools process category:", processCategory));
                // A process category equal to the main-process constant is counted as a rate
                // failure for "process_tools", and any other category as a success.
                // ServiceInitHelper.finish() then runs after both the init and the tracking.
                if ("com.alibaba.android.rimet.CATEGORY_MAIN_PROCESS".equals(processCategory)) {
                    SpmTracker.getInstance().commitRateFail("ipc", "process_tools", "processMain", "processMain");
                } else {
                    SpmTracker.getInstance().commitRateSuccess("ipc", "process_tools");
                }
                ServiceInitHelper.finish();
            }
        });
    }

    /**
     * Returns null for a null context, an empty product or time, or a null cache dir. Example:
     * product "app" with time "1700" gives <cacheDir>/app_1700_crash.log.
     */
    public static String getCrashLogPath(Context context, String product, String currentTime) {
        if (context == null || TextUtils.isEmpty(product) || TextUtils.isEmpty(currentTime)) {
            return null;
        }
        File fileDir = context.getCacheDir();
        if (fileDir == null) {
            return null;
        }
        return fileDir.getAbsolutePath()
                + File.separator + product
                + "_" + currentTime
                + "_crash.log";
    }

    public static void logLaunch(String prefix, String content) {
        Logger.log("launch", "LaunchUtils", StringUtils.join(new String[]{"[", prefix, "]", content}));
    }

    private static boolean ipcReady;

    public static void markIpcReady() {
        ipcReady = true;
    }

    public static boolean isIpcReady() {
        return ipcReady;
    }

    private static Boolean lightAppLocaleFix = null;

    /**
     * 是否启用解决小程序地区/语言变更问题
     */
    public static boolean isLightAppLocaleFixEnabled(Application application) {
        if (lightAppLocaleFix == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
            lightAppLocaleFix = preferences.getBoolean("fix_light_app_locale_changed_android", true);
        }
        return lightAppLocaleFix;
    }

    private static Boolean scanOomEnabled;

    /**
     * 是否启用扫码内存监控
     */
    public static boolean isScanOomErrorEnabled(Context context) {
        if (scanOomEnabled == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            scanOomEnabled = preferences.getBoolean("key_scan_oom_error_enable_android", false);
        }
        return scanOomEnabled;
    }

    /**
     * OOM内存告警阀值
     */
    public static String getOomAlarmThresholdJson(Context context) {
        // Not cached: each call reads the preference again, falling back to the built-in JSON
        // string when the key is absent.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("key_oom_alarm_threshold_android", "{\"enable\":true,\"warn\":3,\"error\":5}");
    }

    /**
     * Checks in order and returns true at the first hit: parental-control mode when that check is
     * enabled, then a non-mini-app tab when the mini-app switch fix is on, then ContactInterface
     * saying home init is not required.
     */
    public static boolean shouldSkipHomeInit() {
        if (HomeSwitches.isParentalControlCheckEnabled()) {
            if (SearchParams.isParentalControlMode()) {
                return true;
            }
        }

        if (!HomeTabState.isMiniAppTab() && HomeSwitches.isHomeMiniAppSwitchFixEnabled()) {
            return true;
        }

        if (!ContactInterface.getInstance().isHomeInitRequired()) {
            return true;
        }

        return false;
    }

    public static void logHomeHeaderInitCost(String content, long time) {
        // Example: content "list", switch on and time 35 give "tag:list;switch:true;cost:35",
        // committed as one count event.
        String data = "tag:" + content + ";switch:" + HomeSwitches.isHomeHeaderImOptEnabled() + ";cost:" + time;
        SpmTracker.getInstance().commitCountEvent("im", "home_header_init", data, 1);
    }

    /**
     * The file a crash report of processName and reportType is copied to, under the files
     * directory's "crash" folder (made if missing); "" when there is no such folder.
     */
    public static String getCrashCopyPath(Context context, String processName, String reportType) {
        if (context == null) {
            return "";
        }
        java.io.File dir = new java.io.File(context.getFilesDir(), "crash");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        // Colons in the process name become underscores, and a null name becomes "unknown".
        // Example: "com.x:push" with type "anr" gives crash/com.x_push_anr.log.
        String process = processName == null ? "unknown" : processName.replace(':', '_');
        return new java.io.File(dir, process + "_" + reportType + ".log").getPath();
    }

    /** Opens the URL in the app's web view; a context that is not an activity opens nothing. */
    public static void openUrl(Context context, String url) {
        if (context instanceof Activity) {
            ActivityLauncher.openUrl((Activity) context, url);
        }
    }

    /**
     * Unlike openUrl, this takes an Activity directly and does no type check.
     */
    public static void openWebPage(Activity activity, String url) {
        ActivityLauncher.openUrl(activity, url);
    }

    /** Asks the user, on the activity of the tapped entry, to confirm the current activity; null or finishing shows nothing. */
    public static void showConfirm(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new android.app.AlertDialog.Builder(activity)
                .setMessage(R.string.startup_current_activity_confirm)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
