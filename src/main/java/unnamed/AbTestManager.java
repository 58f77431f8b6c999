package unnamed;

/** Experiment switches of the live screens; each is a gray switch of the "live" namespace. */
public final class AbTestManager {

    private AbTestManager() {
    }

    public static boolean isEnabled(String key) {
        return LiveGrayUtils.isGaeGrayFeatureOpen(key);
    }

    public static boolean isFeatureEnabled(String key) {
        return LiveGrayUtils.isGaeGrayFeatureOpen(key);
    }

    /** The replay asks for its play settings itself. */
    public static boolean isAutoRequestEnabled() {
        return LiveGrayUtils.isGaeGrayFeatureEnabledByDefault("replay_auto_request_config_android");
    }

    /** Entering a room tells whether the viewer only takes pushed messages. */
    public static boolean isOnlyPushEnabled() {
        return LiveGrayUtils.isGaeGrayFeatureOpen("interaction_only_push_android");
    }

    /** Live play settings are kept whole with their own lifetime. */
    public static boolean isSimpleCacheEnabled() {
        return LiveGrayUtils.isGaeGrayFeatureEnabledByDefault("live_config_simple_cache_android");
    }

    /** The "live going on" mark may animate. */
    public static boolean isAnimationSupported() {
        return LiveGrayUtils.isGaeGrayFeatureEnabledByDefault("enable_live_going_animation_android");
    }
}
