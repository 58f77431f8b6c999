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
}
