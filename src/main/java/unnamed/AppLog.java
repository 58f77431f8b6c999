package unnamed;

import android.util.Log;

/** Error log of the app. */
public final class AppLog {
    private AppLog() {
    }

    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }
}
