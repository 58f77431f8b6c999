/*
 * Turns a throwable's stack trace into text using Android's Log.getStackTraceString.
 */
package unnamed;

import android.util.Log;

/**
 * Stack traces as text.
 */
public final class StackTraceUtils {

    private StackTraceUtils() {
    }

    public static String stackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
