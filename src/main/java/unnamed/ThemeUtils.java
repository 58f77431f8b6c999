package unnamed;

/** Colours of the app's theme. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The status bar's colour: the theme's primary colour. */
    public static int getStatusBarColor() {
        return ResourceUtils.getColor(ResourceIds2.ColorIds.ui_theme_primary1_color);
    }
}
