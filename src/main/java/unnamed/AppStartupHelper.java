package unnamed;

import android.os.SystemClock;

/**
 * Marks the config service's start in the startup log: prepare() when the task begins, setup()
 * once the service may be wired (logged with the time since prepare).
 */
final class AppStartupHelper {
    private static long prepareTime;

    private AppStartupHelper() {
    }

    static void prepare() {
        prepareTime = SystemClock.elapsedRealtime();
    }

    static void setup() {
        Logger.log("gaea_config", "gaea_config", "config startup set up after "
                + (SystemClock.elapsedRealtime() - prepareTime) + "ms");
    }
}
