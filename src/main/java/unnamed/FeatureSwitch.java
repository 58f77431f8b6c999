package unnamed;

/**
 * Gray-release switches: by name (kept by {@link FeatureConfig}, off unless set) or by resource
 * ({@link CloudConfigUtils}).
 */
public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    public static boolean isEnabled(String key) {
        return FeatureConfig.getBoolean(key, false);
    }

    public static boolean isEnabled(String key, boolean def) {
        return FeatureConfig.getBoolean(key, def);
    }

    public static boolean isEnabled(int resId, boolean def) {
        return CloudConfigUtils.getBoolean(resId, def);
    }

    public static boolean isGaEnabled(String key) {
        return FeatureConfig.getBoolean(key, true);
    }

    /** Mini-app plugins answer their callers. */
    public static boolean isEnabled() {
        return FeatureConfig.getBoolean("f_mini_plugin_reply", true);
    }

    public static boolean isOrgTagShownInProfile() {
        return FeatureConfig.getBoolean("f_org_tag_in_profile", true);
    }

    public static boolean isStandardDingEnabled() {
        return FeatureConfig.getBoolean("f_standard_ding_tag", true);
    }
}
