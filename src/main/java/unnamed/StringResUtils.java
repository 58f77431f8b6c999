package unnamed;

/**
 * Texts of the app's resources.
 */
public final class StringResUtils {

    private StringResUtils() {
    }

    public static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }
}
