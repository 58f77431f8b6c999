/*
 * Writes debug lines, each stamped with the microseconds since the last begin(), and only when the
 * tag is loggable at DEBUG. start is shared static state, so traces that overlap share one clock.
 */
package unnamed;

import android.util.Log;

/** Trace lines of the session list's row building (debug builds only). */
public final class SessionTrace {
    private static final String TAG = "SessionTrace";
    private static long start;

    private SessionTrace() {
    }

    public static void begin() {
        start = System.nanoTime();
    }

    public static void log(String step, Object... args) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            StringBuilder line = new StringBuilder(step);
            for (Object arg : args) {
                line.append(' ').append(arg);
            }
            Log.d(TAG, line.append(" +").append((System.nanoTime() - start) / 1000).append("us").toString());
        }
    }
}
