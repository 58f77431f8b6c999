/*
 * Static helpers that append any number of objects into one line and write it to the Android log
 * at info, warning or error level. The overloads that take a module build the tag as module,
 * slash, tag; for example, module "rt" and tag "pkg" give "rt/pkg".
 */
package unnamed;

import android.util.Log;

/**
 * Log of the mini-app runtime: the pieces of a line are joined with spaces under "module/tag".
 */
public final class MiniAppLogger {

    private MiniAppLogger() {
    }

    private static String join(Object... pieces) {
        StringBuilder builder = new StringBuilder();
        // A null array gives an empty line; a null piece is appended as "null".
        if (pieces != null) {
            for (Object piece : pieces) {
                // Spaces go only between pieces, so ("a", 1) gives "a 1", with none at either end.
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(piece);
            }
        }
        return builder.toString();
    }

    public static void log(String module, String tag, Object... pieces) {
        Log.i(module + "/" + tag, join(pieces));
    }

    public static void log(String tag, Object[] pieces) {
        Log.i(tag, join(pieces));
    }

    public static void logModule(String module, String tag, Object... pieces) {
        log(module, tag, pieces);
    }

    public static void info(String module, String tag, Object... pieces) {
        log(module, tag, pieces);
    }

    public static void warn(String tag, Object[] pieces) {
        Log.w(tag, join(pieces));
    }

    public static void error(String tag, Object... pieces) {
        Log.e(tag, join(pieces));
    }
}
