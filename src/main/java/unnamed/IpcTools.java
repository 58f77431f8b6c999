package unnamed;

import com.alibaba.doraemon.Doraemon;

import java.util.Locale;

/**
 * Log and process category of the inter-process service manager. The category names the kind of
 * this process: "<package>.CATEGORY_MAIN_PROCESS" for the main one, else
 * "<package>.CATEGORY_<NAME>_PROCESS" after the part of the process name behind ':'.
 */
public final class IpcTools {

    private static final String TAG = "IpcTools";
    private static final String CATEGORY_PREFIX = "com.alibaba.android.rimet.CATEGORY_";

    private IpcTools() {
    }

    public static void log(String msg) {
        Logger.log("ipc", TAG, msg);
    }

    public static void logInfo(String msg) {
        Logger.logInfo(TAG, msg);
    }

    public static String getProcessCategory() {
        String name = Doraemon.getCurrentProcessName();
        int colon = name != null ? name.indexOf(':') : -1;
        if (colon < 0) {
            return CATEGORY_PREFIX + "MAIN_PROCESS";
        }
        return CATEGORY_PREFIX + name.substring(colon + 1).toUpperCase(Locale.US) + "_PROCESS";
    }
}
