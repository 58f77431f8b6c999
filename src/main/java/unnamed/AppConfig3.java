package unnamed;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    private static final Map<String, Boolean> PENDING_FEATURES = new ConcurrentHashMap<>();

    /** Keeps a feature switch's value ("module:key") until flush() writes it. */
    public static void putFeatureValue(String module, String key, Boolean value, boolean defaultValue) {
        PENDING_FEATURES.put(module + ":" + key, value != null ? value : defaultValue);
    }

    /** Writes the kept feature switch values to the "feature_switch" preferences. */
    public static void flush() {
        SharedPreferences.Editor editor = PreferenceStore.open("feature_switch").edit();
        for (Map.Entry<String, Boolean> entry : PENDING_FEATURES.entrySet()) {
            editor.putBoolean(entry.getKey(), entry.getValue());
            PENDING_FEATURES.remove(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** Which log lines the base SDK keeps ("log_selector"), or null. */
    public static String getLogSelector() {
        return FeatureConfig.getString("log_selector");
    }

    /** The base SDK's trace categories as JSON ("trace_category_map"), or null. */
    public static String getTraceCategoryMap() {
        return FeatureConfig.getString("trace_category_map");
    }

    /** An A/B test's value for the key, or defaultValue when none is set. */
    public static String getAbKey(String key, Long orgId, String defaultValue, String abTestProductKey) {
        String value = FeatureConfig.getString(key);
        return value != null ? value : defaultValue;
    }

    /** Percent of lost-thread (dead lock and loop) batches alarmed in release builds. */
    public static int getLostThreadSample() {
        return parseInt(getConfig("anr_lost_thread_sample", null, "10"), 10);
    }

    /** Percent of the ANR canary's viability results reported in release builds. */
    public static int getViabilitySample() {
        return parseInt(getConfig("anr_viability_sample", null, "1"), 1);
    }

    /** The (encoded) hook URL of the lost-thread alarm robot, or null. */
    public static String getAlarmHookUrl() {
        return FeatureConfig.getString("anr_alarm_hook_url");
    }

    /** A config value by key, or defaultValue when none is set. */
    public static String getConfig(String key, Long orgId, String defaultValue) {
        String value = FeatureConfig.getString(key);
        return value != null ? value : defaultValue;
    }

    private static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The long-link SDK's version name, as the config keeps it (encoded), or null. */
    public static String getSdkVersion() {
        return FeatureConfig.getString("lwp_sdk_version");
    }

    /** The long-link SDK's version code, 0 when unknown. */
    public static int getSdkVersionCode() {
        return parseInt(FeatureConfig.getString("lwp_sdk_version_code"), 0);
    }

    /** The hot patch's downgrade config (JSON: "downgrading_all", "downgrading_versions"); null when none. */
    public static String getDowngradeConfig() {
        return FeatureConfig.getString("hotpatch_downgrade_config");
    }
}
