package unnamed;

import android.util.Log;

/** Log of the calendar: the pieces of a line joined, errors at error level. */
public final class CalendarLogger {
    private static final String TAG = "Calendar";

    private CalendarLogger() {
    }

    private static String join(Object... pieces) {
        StringBuilder builder = new StringBuilder();
        for (Object piece : pieces) {
            builder.append(piece);
        }
        return builder.toString();
    }

    public static void log(boolean error, Object... pieces) {
        if (error) {
            Log.e(TAG, join(pieces));
        } else {
            Log.i(TAG, join(pieces));
        }
    }

    public static void log(String message, Object... pieces) {
        Log.i(TAG, message + join(pieces));
    }

    /** A report line: its params joined by commas. */
    public static void reportLog(boolean error, String... params) {
        log(error, android.text.TextUtils.join(",", params));
    }

    /** A failed step with its error code and reason. */
    public static void logFailure(String step, String code, String reason) {
        log(true, step, ", code=", code, ", reason=", reason);
    }

    public static void log(String[] pieces) {
        log(false, (Object[]) pieces);
    }
}
