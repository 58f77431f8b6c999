package unnamed;

import android.util.Log;

/** Error log of the app. */
public final class AppLog {
    private AppLog() {
    }

    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /** A caught failure: where it happened, what was being done, and the cause. */
    public static void logException(String tag, String action, String message, Throwable throwable) {
        Log.e(tag, action + ": " + message, throwable);
    }

    /** A failed request: where, what was asked, what went wrong, and the cause. */
    public static void error(String tag, String request, String message, Throwable throwable) {
        Log.e(tag, request + " " + message, throwable);
    }

    /** A line of a module's log, with the action it belongs to (may be null). */
    public static void log(String module, String action, String message) {
        Log.i(module, action == null ? message : action + ": " + message);
    }

    /** A caught failure and where it happened. */
    public static void exception(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }
}
