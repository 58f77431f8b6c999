package unnamed;

/**
 * Experiment switches of the mini-app runtime, read from the feature switches
 * ({@link FeatureConfig}); an experiment never set is on unless the caller gives a default.
 */
public final class ExperimentManager {
    private static final ExperimentManager INSTANCE = new ExperimentManager();

    private ExperimentManager() {
    }

    public static ExperimentManager getInstance() {
        return INSTANCE;
    }

    public static void ensureInitialized() {
        FeatureConfig.ensureLoaded();
    }

    public static void refresh() {
        FeatureConfig.refresh();
    }

    public static boolean getBoolean(String key, boolean def) {
        return FeatureConfig.getBoolean(key, def);
    }

    public static boolean getSwitch(String key, boolean def) {
        return FeatureConfig.getBoolean(key, def);
    }

    public static boolean isEnabled(String key) {
        return FeatureConfig.getBoolean(key, true);
    }

    public static boolean isFeatureOn(String key) {
        return isEnabled(key);
    }

    public static boolean isGroupEnabled(String key) {
        return isEnabled(key);
    }

    public static boolean isOn(String key) {
        return isEnabled(key);
    }

    public static boolean isOpen(String key) {
        return isEnabled(key);
    }
}
