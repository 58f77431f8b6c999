/*
 * Keeps three IM switches in volatile statics that are mirrored to preferences, and reads the rest
 * straight from the "im" config on each call. A setter updates memory and the stored value
 * together. loadFlags copies the stored values back into memory, while resetFlags clears only
 * memory and leaves the stored values for the next load.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.doraemon.Doraemon;

/**
 * Switches the IM module reads while it runs. Three of them (file preview, message aggregation,
 * session categories) are set from config by ConfigSwitches at start and kept for the next start;
 * the others are read from the "im" config each time.
 */
public final class RuntimeFlags {

    /**
     * loadFlags must read the same preference keys that the setters write.
     */
    private static final String KEY_FILE_PREVIEW = "runtime_flag_file_preview";
    private static final String KEY_MSG_AGGREGATION = "runtime_flag_msg_aggregation";
    private static final String KEY_SESSION_CATEGORY = "runtime_flag_session_category";

    /**
     * Volatile, so a value set on one thread is seen by readers on another; all three start false
     * until loaded or set.
     */
    private static volatile boolean filePreview;
    private static volatile boolean msgAggregation;
    private static volatile boolean sessionCategory;

    private RuntimeFlags() {
    }

    public static boolean isDebug() {
        // True only in the debug running mode that Doraemon reports.
        return Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    public static void resetFlags() {
        filePreview = false;
        msgAggregation = false;
        sessionCategory = false;
    }

    /** The values the last start kept. */
    public static void loadFlags() {
        // Each flag falls back to false when nothing has been stored yet.
        filePreview = PreferenceStore.getBoolean(KEY_FILE_PREVIEW, false);
        msgAggregation = PreferenceStore.getBoolean(KEY_MSG_AGGREGATION, false);
        sessionCategory = PreferenceStore.getBoolean(KEY_SESSION_CATEGORY, false);
    }

    public static void setFilePreview(boolean enabled) {
        filePreview = enabled;
        PreferenceStore.putBoolean(null, KEY_FILE_PREVIEW, enabled);
    }

    public static void setMsgAggregation(boolean enabled) {
        msgAggregation = enabled;
        PreferenceStore.putBoolean(null, KEY_MSG_AGGREGATION, enabled);
    }

    public static void setSessionCategory(boolean enabled) {
        sessionCategory = enabled;
        PreferenceStore.putBoolean(null, KEY_SESSION_CATEGORY, enabled);
    }

    public static boolean isFilePreviewEnabled() {
        return filePreview;
    }

    public static boolean isMsgAggregationEnabled() {
        return msgAggregation;
    }

    /** The session category (v2) switch. */
    public static boolean isEnabled() {
        // Returns the cached value, not a fresh config read.
        return sessionCategory;
    }

    public static boolean isLocalFirstEnabled() {
        return imFlag("msg_list_local_first_android", false);
    }

    public static boolean isInsertByPositionEnabled() {
        return imFlag("msg_list_insert_by_position_android", false);
    }

    public static boolean isRetry130047Enabled() {
        return imFlag("msg_list_retry_130047_android", false);
    }

    public static boolean isRuntimeOptEnabled() {
        return imFlag("runtime_opt_android", false);
    }

    public static boolean isRuntimeFixEnabled() {
        return imFlag("runtime_fix_android", false);
    }

    public static boolean isRuntimeUpgradeEnabled() {
        return imFlag("runtime_upgrade_android", false);
    }

    private static boolean imFlag(String key, boolean defValue) {
        // Asks the config service on every call rather than caching, with defValue as its
        // fallback; every caller here passes false.
        return GaeaConfigInterface.getInstance().getBoolean("im", key, defValue, true);
    }
}
