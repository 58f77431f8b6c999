package unnamed;

/** Gray-release switches: features turned on for some users first. Off unless set. */
public final class GrayConfigKeys {
    static final String ENTER_BACKGROUND_TIPS = "gray_enter_background_tips";

    private GrayConfigKeys() {
    }

    /** Whether a tip shows when the app goes to the background. */
    public static boolean isEnterBackgroundTipsEnabled() {
        return FeatureConfig.getBoolean(ENTER_BACKGROUND_TIPS, false);
    }
}
