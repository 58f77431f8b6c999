package unnamed;

/** The work tab's switches (remote config, module "general"). */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** Whether the work tab shows the OA container (default on). */
    public static boolean isWorkTabEnabled() {
        return FeatureSwitchManager.getInstance().isGeneralFeatureOpenOrDefault("work_tab_oa_container_android", true);
    }

    /** Whether the work tab takes an ad badge (default off). */
    public static boolean isAdsEnabled() {
        return FeatureSwitchManager.getInstance().isGeneralFeatureOpenOrDefault("work_tab_ads_android", false);
    }

    /** Whether the work tab shows a badge on its button (default on). */
    public static boolean isNotificationEnabled() {
        return FeatureSwitchManager.getInstance().isGeneralFeatureOpenOrDefault("work_tab_notification_android", true);
    }

    /** Whether a badge that arrives while the tab is selected is dropped (default off). */
    public static boolean isNotificationDeferred() {
        return FeatureSwitchManager.getInstance().isGeneralFeatureOpenOrDefault("work_tab_notification_deferred_android", false);
    }
}
