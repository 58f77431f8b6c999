package unnamed;

/**
 * Feature toggles of the mini-app plugins, read from {@link FeatureConfig}; off unless set. A
 * toggle of its own (an enabler a library asks) overrides isEnabled().
 */
public class FeatureToggle {
    protected FeatureToggle() {
    }

    public static boolean isEnabled(String key) {
        return FeatureConfig.getBoolean(key, false);
    }

    /** Whether this toggle's feature is on; off unless a subclass decides otherwise. */
    public boolean isEnabled() {
        return false;
    }
}
