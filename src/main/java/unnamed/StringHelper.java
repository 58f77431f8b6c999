package unnamed;

/**
 * String helpers of the inter-process tools.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static String concat(String... pieces) {
        return StringUtils.concat(pieces);
    }

    /** Equal texts; two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
