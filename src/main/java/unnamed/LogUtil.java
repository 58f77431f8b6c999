package unnamed;

import android.util.Log;

/** One-line log of the live player and link-mic code, by level. */
public final class LogUtil {

    private static final String TAG = "LivePlayer";

    private LogUtil() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** A milestone of a flow, kept at info level. */
    public static void mark(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
