package unnamed;

/** Gray switches of the start screen. */
public final class Switches {
    private Switches() {
    }

    /** The cached splash at start; on unless the gray system turns it off. */
    public static boolean isBasicSplashEnabled() {
        return FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("basic_splash_enable_android", true);
    }
}
