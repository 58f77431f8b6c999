package unnamed;

/**
 * Switches of the crash and health monitoring, read from the feature config.
 */
public final class AppConfig3 {

    private AppConfig3() {
    }

    /** Crash capture in the main process; on unless switched off. */
    public static boolean isCrashEnabled() {
        return FeatureConfig.isEnabled("f_crash_report_enable", true);
    }

    /** Whether the file log (and its task) is on; on unless switched off. */
    public static boolean isHolmesEnabled() {
        return FeatureConfig.isEnabled("f_holmes_enable", true);
    }

    /** Whether a crash report's startup time is reported; off unless switched on. */
    public static boolean isStartupTimeEnabled() {
        return FeatureConfig.isEnabled("f_crash_startup_time_enable", false);
    }

    /** The app key of the app's config: the app's package name. */
    public static String getAppKey() {
        return ActivityUtils.getAppKey(null);
    }
}
