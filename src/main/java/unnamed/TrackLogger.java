package unnamed;

import android.util.Log;

/**
 * The task island's log: formatted lines under a tag, and caught failures with where they
 * happened.
 */
public final class TrackLogger {

    private TrackLogger() {
    }

    public static void log(String tag, String format, Object... args) {
        Log.i(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void logError(Throwable t, String where) {
        Log.e("track", where, t);
    }
}
