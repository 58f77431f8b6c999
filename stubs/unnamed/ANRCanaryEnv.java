// Stand-in for the ANR-canary SDK (a native watchdog library): the canary's settings and its work thread.
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class ANRCanaryEnv {

    private static volatile ANRCanaryOptions sOptions;
    private static Handler sWorkHandler;

    private ANRCanaryEnv() {
    }

    static void setOptions(ANRCanaryOptions options) {
        sOptions = options;
    }

    public static synchronized Handler getWorkHandler() {
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("anr-canary");
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }

    public static boolean isDebug() {
        ANRCanaryOptions options = sOptions;
        return options != null && options.debug;
    }

    /** How many slow messages the history keeps. */
    public static int getRecordLimit() {
        return configInt("anr_canary_record_limit", 50);
    }

    /** The history timer's tick, in ms. */
    public static long getRecordInterval() {
        return configInt("anr_canary_record_interval", 1000);
    }

    /** A message slower than this (ms) goes into the history. */
    public static long getSlowTaskThreshold() {
        return configInt("anr_canary_slow_task_threshold", 300);
    }

    private static int configInt(String key, int defaultValue) {
        ANRCanaryOptions options = sOptions;
        if (options == null || options.optionsProvider == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(options.optionsProvider.getConfigValue(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
