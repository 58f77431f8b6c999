/*
 * Reads the web and mini-app gray-release switches from FeatureConfig with a default of true, so a
 * key the config never set reads as on. isOpen, isSwitchOn and isGrayEnabled forward to isEnabled,
 * and the five named switches each pass one fixed mini-widget key to it.
 */
package unnamed;

/**
 * Gray-release switches of the web and mini-app runtime ("ga_..."/"ra_..."), read from
 * {@link FeatureConfig}; a switch never set counts as released (on).
 */
public final class FeatureSwitch4 {
    private FeatureSwitch4() {
    }

    public static boolean isEnabled(String key) {
        return FeatureConfig.getBoolean(key, true);
    }

    /**
     * Gives the same answer as isEnabled for the same key, as do isSwitchOn and isGrayEnabled; the
     * three differ only by name.
     */
    public static boolean isOpen(String key) {
        return isEnabled(key);
    }

    public static boolean isSwitchOn(String key) {
        return isEnabled(key);
    }

    public static boolean isGrayEnabled(String key) {
        return isEnabled(key);
    }

    public static boolean isClickTrackEnabled() {
        return isEnabled("ga_mini_widget_click_track_android");
    }

    public static boolean isExtraTrackParamsEnabled() {
        return isEnabled("ga_mini_widget_extra_track_params_android");
    }

    public static boolean isFillCardInstanceIdEnabled() {
        return isEnabled("ga_mini_widget_fill_card_instance_id_android");
    }

    public static boolean isSendOutCallbackEnabled() {
        return isEnabled("ga_mini_widget_send_out_callback_android");
    }

    public static boolean isVideoManagerEnabled() {
        return isEnabled("ga_mini_widget_video_manager_android");
    }
}
