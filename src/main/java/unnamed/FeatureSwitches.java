package unnamed;

/**
 * The app's feature switches ({@link FeatureConfig}) under the name some modules use.
 */
public final class FeatureSwitches {

    private static final FeatureSwitches INSTANCE = new FeatureSwitches();

    private FeatureSwitches() {
    }

    public static FeatureSwitches getInstance() {
        FeatureConfig.getInstance();
        return INSTANCE;
    }

    public static boolean getBoolean(String key, boolean def) {
        return FeatureConfig.isEnabled(key, def);
    }

    /** The chat settings hide the voice-to-text switch. */
    public static boolean isAudioToTextSettingHidden() {
        return FeatureConfig.isEnabled("hide_audio_to_text_setting_android", false);
    }

    /** Avatars may wear decorations. */
    public static boolean isDecorationSupported() {
        return FeatureConfig.isEnabled("avatar_decoration_supported_android", true);
    }

    /** A card shows the whole status text instead of one line. */
    public static boolean isFullStatusEnabled() {
        return FeatureConfig.isEnabled("person_status_full_android", false);
    }

    /** Only certified organisations' names link to their home page (the old rule). */
    public static boolean isLegacyOrgName() {
        return FeatureConfig.isEnabled("profile_legacy_org_name_android", false);
    }

    /** Organisation tags are drawn as outlined lines. */
    public static boolean isTagLineStyle() {
        return FeatureConfig.isEnabled("org_tag_line_style_android", false);
    }

    /** A card shows only the certification badge, without identity tags. */
    public static boolean isOrgAuthCompact() {
        return FeatureConfig.isEnabled("org_auth_compact_android", false);
    }

    /** Cards show the organisation's identity tags. */
    public static boolean isOrgIdentityIconEnabled() {
        return FeatureConfig.isEnabled("org_identity_icon_android", true);
    }

    /** An organisation without identity tags is asked again on every bind. */
    public static boolean isIconCacheDisabled() {
        return FeatureConfig.isEnabled("org_identity_icon_cache_disabled_android", false);
    }

    /** A friend request refused for want of certification offers the certification page. */
    public static boolean isCertificationGuideEnabled() {
        return FeatureConfig.isEnabled("contact_certification_guide_android", true);
    }
}
