package unnamed;

/** Feature toggles of the mini-app plugins, read from {@link FeatureConfig}; off unless set. */
public final class FeatureToggle {
    private FeatureToggle() {
    }

    public static boolean isEnabled(String key) {
        return FeatureConfig.getBoolean(key, false);
    }
}
