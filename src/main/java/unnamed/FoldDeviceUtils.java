package unnamed;

/**
 * Which fold-screen handling this device gets: the whole fold feature (switch "f_conf_fold_feature"),
 * Oppo's half-fold (switch "f_conf_oppo_half_fold", only with the feature) and the secondary
 * screen (switch "f_conf_fold_secondary", only with the feature). All are on unless switched off.
 */
public final class FoldDeviceUtils {

    private FoldDeviceUtils() {
    }

    public static boolean isFoldFeatureEnabled() {
        return FeatureConfig.getBoolean("f_conf_fold_feature", true);
    }

    public static boolean isOppoHalfFoldEnabled() {
        return isFoldFeatureEnabled() && FeatureConfig.getBoolean("f_conf_oppo_half_fold", true);
    }

    public static boolean isSecondaryFoldEnabled() {
        return isFoldFeatureEnabled() && FeatureConfig.getBoolean("f_conf_fold_secondary", true);
    }
}
