/*
 * Writes engine log lines to the Android log, one method per priority; each first joins its pieces
 * into a single message, and log and info both write at info priority.
 */
package unnamed;

import android.util.Log;

/** The dynamic-template (DinamicX) engine's log: a tag and the pieces of a line. */
public final class DXLogger {

    private DXLogger() {
    }

    public static void log(String tag, Object... pieces) {
        Log.i(tag, join(pieces));
    }

    public static void error(String tag, Object... pieces) {
        Log.e(tag, join(pieces));
    }

    public static void verbose(String tag, Object... pieces) {
        Log.v(tag, join(pieces));
    }

    public static void debug(String tag, Object... pieces) {
        Log.d(tag, join(pieces));
    }

    public static void info(String tag, Object... pieces) {
        Log.i(tag, join(pieces));
    }

    public static void warn(String tag, Object... pieces) {
        Log.w(tag, join(pieces));
    }

    /**
     * Each piece is followed by one space and the trailing space is trimmed, so ("load", 3, null)
     * gives "load 3 null".
     */
    private static String join(Object... pieces) {
        StringBuilder line = new StringBuilder();
        for (Object piece : pieces) {
            line.append(piece).append(' ');
        }
        return line.toString().trim();
    }
}
