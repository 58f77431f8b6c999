package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The app's process reboot and exit broadcasts, and their log.
 */
public final class RebootUtils {

    public static final String ACTION_PROCESS_REBOOT = "com.alibaba.android.rimet.reboot.PROCESS_REBOOT";
    public static final String ACTION_PROCESS_EXIT = "com.alibaba.android.rimet.reboot.PROCESS_EXIT";

    private RebootUtils() {
    }

    /** Logs a reboot step; important steps also go to the error log. */
    public static void log(String message, boolean important) {
        Logger.log("dingtalkbase", "RebootUtils", message);
        if (important) {
            android.util.Log.w("RebootUtils", message);
        }
    }

    /** Asks the app's processes that are in the background to exit (to this app only). */
    public static void sendProcessExitBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_PROCESS_EXIT);
        intent.setPackage(context.getPackageName());
        context.sendOrderedBroadcast(intent, null);
    }
}
