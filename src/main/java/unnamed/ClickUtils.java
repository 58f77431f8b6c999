package unnamed;

import android.os.SystemClock;

/** Guards against double taps: a tap within 500 ms of the last accepted one is a fast click. */
public final class ClickUtils {

    public static final long FAST_CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    private ClickUtils() {
    }

    /** True when this tap follows the last accepted tap too closely (and is not accepted). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    static synchronized void reset() {
        lastClickTime = 0;
    }
}
