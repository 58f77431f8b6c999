package unnamed;

/** The resource texts of {@link ResourceUtils} under another name, and sizes. */
public final class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static int dp2px(int dp) {
        return DpUtils.dpToPx(null, dp);
    }
}
