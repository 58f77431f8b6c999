/*
 * Exposes the light-app runtime's switches. Each one is a FeatureConfig lookup under a fixed key,
 * with a built-in default handed over with the key. Every getter goes through the private helper.
 * All the defaults are true except the immersive-container switch.
 */
package unnamed;

/** Client switches of the light-app runtime, read from {@link FeatureConfig}. */
public final class ClientFlags {
    private ClientFlags() {
    }

    /**
     * The single lookup point: def is passed to FeatureConfig as the value to use when it has none
     * for the key.
     */
    private static boolean on(String key, boolean def) {
        return FeatureConfig.getBoolean(key, def);
    }

    public static boolean isAppLinkEnabled() {
        return on("lightapp_app_link_enable", true);
    }

    public static boolean isAppLinkWebViewEnabled() {
        return on("lightapp_app_link_webview_enable", true);
    }

    public static boolean isCallJsFuncTrackEnabled() {
        return on("lightapp_call_js_func_track", true);
    }

    public static boolean isCardLockEnabled() {
        return on("lightapp_card_lock_enable", true);
    }

    /**
     * Boxes the primitive result of the helper, so this never returns null.
     */
    public static Boolean isImageResultListenerEnabled() {
        return on("lightapp_image_result_listener", true);
    }

    /** Whether links may open in the immersive container inside a host screen. */
    public static boolean isImmerse() {
        // This is the only default here that is false, so the switch is off until it is configured
        // on.
        return on("lightapp_immerse_enable", false);
    }

    public static boolean isImmerseMiniAppEnabled() {
        return on("lightapp_immerse_mini_app_enable", true);
    }

    public static boolean isImmerseNavConfigEnabled() {
        return on("lightapp_immerse_nav_config_enable", true);
    }

    public static boolean isKeepAliveEnabled() {
        return on("lightapp_keep_alive_enable", true);
    }

    public static boolean isLowMemoryCallbackEnabled() {
        return on("lightapp_low_memory_callback", true);
    }

    public static boolean isMiniAppLinkEnabled() {
        return on("lightapp_mini_app_link_enable", true);
    }

    public static boolean isNewPanelStyleEnabled() {
        return on("lightapp_new_panel_style", true);
    }

    public static boolean isOpenAuthPageEnabled() {
        return on("lightapp_open_auth_page", true);
    }

    public static boolean isReplaceCorpIdEnabled() {
        return on("lightapp_replace_corp_id", true);
    }

    public static boolean isUnregisterReceiverEnabled() {
        return on("lightapp_unregister_receiver", true);
    }

    public static boolean isUseNewNav() {
        return on("lightapp_use_new_nav", true);
    }
}
