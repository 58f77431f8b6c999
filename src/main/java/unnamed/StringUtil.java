package unnamed;

/**
 * String helpers of the conference SDK.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Equal texts; two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String concat(String[] pieces) {
        return StringUtils.concat(pieces);
    }
}
