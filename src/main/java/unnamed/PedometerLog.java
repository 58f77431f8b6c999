/*
 * Passes each message and its tag straight to Android's Log at debug or error level.
 */
package unnamed;

import android.util.Log;

/** The step sources' log. */
public final class PedometerLog {
    private PedometerLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
