package unnamed;

import android.os.Looper;
import android.util.Log;

/**
 * Conference code checks. A failed check is reported to the log with the caller's stack; the
 * program goes on (callers handle the bad case themselves after the check).
 */
public final class ConfAssert {

    private static final String TAG = "ConfAssert";

    private ConfAssert() {
    }

    private static void report(String message, boolean withStack) {
        if (withStack) {
            Log.e(TAG, String.valueOf(message), new IllegalStateException(message));
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }

    private static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            report(message, true);
        }
    }

    public static void assertTrue(boolean condition, String message) {
        check(condition, message);
    }

    /** The caller must be on the main thread. */
    public static void check() {
        assertMainThread("check");
    }

    public static void checkThread() {
        assertMainThread("checkThread");
    }

    public static void assertMainThread() {
        assertMainThread("assertMainThread");
    }

    public static void assertMainThread(String where) {
        if (!onMainThread()) {
            report(where + ": not on main thread (" + Thread.currentThread().getName() + ")", true);
        }
    }

    /** Listener and state bookkeeping runs on the main thread only. */
    public static void trace(String where) {
        assertMainThread(where);
    }

    /** where runs in the conference's context: the main thread. */
    public static void checkContext(String where) {
        assertMainThread(where);
    }

    public static void fail(String message) {
        report(message, true);
    }

    public static void notSupported(String where) {
        report(where + ": not supported", false);
    }

    public static void report(String message) {
        report(message, false);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
