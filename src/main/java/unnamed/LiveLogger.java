/*
 * Writes the live module's lines to the Android log under one tag; the Object-array methods first
 * join their pieces into one string, while the String overloads pass the message straight through.
 */
package unnamed;

import android.util.Log;

/** The live module's log: the pieces of a line are joined without separator, tagged "Live". */
public final class LiveLogger {

    private static final String TAG = "Live";

    private LiveLogger() {
    }

    /**
     * Each piece goes through StringBuilder.append, so a null piece shows as "null" and a null
     * array gives an empty line.
     */
    static String join(Object... pieces) {
        StringBuilder sb = new StringBuilder();
        if (pieces != null) {
            for (Object piece : pieces) {
                sb.append(piece);
            }
        }
        return sb.toString();
    }

    public static void log(Object... pieces) {
        Log.i(TAG, join(pieces));
    }

    public static void info(Object... pieces) {
        Log.i(TAG, join(pieces));
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(Object... pieces) {
        Log.d(TAG, join(pieces));
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
