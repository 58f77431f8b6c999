package unnamed;

/** Skins of the app's pages. This build has one skin (see DingtalkBaseActivity.isSupportSkin). */
public final class SkinUtils {

    private SkinUtils() {
    }

    public static boolean isMultiSkinSupported() {
        return false;
    }
}
