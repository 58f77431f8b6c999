package unnamed;

import android.util.Log;

/** The OS boost service's log points; they note that a step happened. */
public final class BoostLog {
    static final String TAG = "QBoost";

    private BoostLog() {
    }

    public static void error() {
        Log.e(TAG, "boost step failed");
    }

    public static void info() {
        Log.i(TAG, "boost step");
    }

    public static void debug() {
        Log.d(TAG, "boost step");
    }
}
