// Stand-in for the RTC engine's debug checks: a failed check is logged, not thrown.
package owt.base;

import android.util.Log;

public final class CheckCondition {
    private static final String TAG = "CheckCondition";

    private CheckCondition() {
    }

    public static void DCHECK(boolean condition) {
        if (!condition) {
            Log.w(TAG, "check failed", new Throwable());
        }
    }

    public static void DCHECK(Object notNull) {
        if (notNull == null) {
            Log.w(TAG, "null check failed", new Throwable());
        }
    }

    public static void DCHECK(Exception e) {
        Log.w(TAG, "unexpected exception", e);
    }
}
