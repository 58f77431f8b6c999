package unnamed;

/**
 * The app's icon font: load() reads its typeface ahead of the first screen that draws icons; a
 * font that can't be read is logged and loaded again on first use.
 */
public final class IconFontManager {

    private static final IconFontTypefaceProvider PROVIDER = new IconFontTypefaceProvider();

    private IconFontManager() {
    }

    public static void load() {
        try {
            PROVIDER.getTypeface("");
        } catch (RuntimeException e) {
            Logger.log("iconfont", "IconFontManager", "icon font not loaded: " + e.getMessage());
        }
    }
}
