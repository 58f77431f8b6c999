package unnamed;

/** The resource texts of {@link ResourceUtils} under another name. */
public final class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
