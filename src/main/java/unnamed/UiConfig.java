package unnamed;

/** Which look the app's screens take. */
public final class UiConfig {
    static final String XDS_THEME_KEY = "ui_xds_theme_enable";

    private UiConfig() {
    }

    /** Whether the XDS design theme is on (a feature switch, off unless set). */
    public static boolean isXdsTheme() {
        return FeatureConfig.getBoolean(XDS_THEME_KEY, false);
    }
}
