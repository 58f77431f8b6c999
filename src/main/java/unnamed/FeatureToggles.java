package unnamed;

/** Switches of the task notification windows. */
public final class FeatureToggles {
    static final String NEW_WINDOW_KEY = "task_notification_new_window_enable";
    static final String OVERLAY_CHECK_KEY = "task_notification_overlay_check_enable";
    static final String V2_KEY = "task_notification_window_v2_enable";

    private FeatureToggles() {
    }

    /** Whether task notifications go through the versioned dispatcher (on unless switched off). */
    public static boolean isNewWindowEnabled() {
        return FeatureConfig.getBoolean(NEW_WINDOW_KEY, true);
    }

    /** Whether a window without overlay permission falls back to the legacy notice (on unless switched off). */
    public static boolean isOverlayCheckEnabled() {
        return FeatureConfig.getBoolean(OVERLAY_CHECK_KEY, true);
    }

    /** Whether the newer notification window is drawn (off unless switched on). */
    public static boolean isV2Enabled() {
        return FeatureConfig.getBoolean(V2_KEY, false);
    }
}
