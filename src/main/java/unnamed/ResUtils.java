package unnamed;

/**
 * Texts and sizes of the app's resources.
 */
public final class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }

    public static int dp2px(int dp) {
        return DpUtils.dpToPx(null, dp);
    }
}
