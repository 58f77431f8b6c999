// Stand-in for the RTC engine's logger: writes to logcat.
package owt.base.log;

import android.util.Log;

public final class OwtLog {
    private OwtLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logThrowable(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
