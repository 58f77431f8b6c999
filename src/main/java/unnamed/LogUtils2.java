package unnamed;

import android.util.Log;

import java.util.IllegalFormatException;

/** Logs of the search page: a format with its arguments, or an error with its stack. */
public final class LogUtils2 {

    private LogUtils2() {
    }

    public static void log(String tag, String format, Object... args) {
        String text;
        try {
            text = args == null || args.length == 0 ? format : String.format(format, args);
        } catch (IllegalFormatException e) {
            text = format;
        }
        Log.i(tag, String.valueOf(text));
    }

    public static void logError(String tag, Throwable error) {
        Log.e(tag, error == null ? "error" : String.valueOf(error.getMessage()), error);
    }

    /** A failure with a formatted note. */
    public static void logException(String tag, Throwable error, String format, Object[] args) {
        String text;
        try {
            text = args == null || args.length == 0 ? format : String.format(format, args);
        } catch (IllegalFormatException e) {
            text = format;
        }
        Log.e(tag, String.valueOf(text), error);
    }

    /** A failure with a note. */
    public static void log(String tag, Throwable error, String text) {
        Log.e(tag, String.valueOf(text), error);
    }

    /** A note of the search page's own. */
    public static void log(String text) {
        Log.i("search", String.valueOf(text));
    }
}
