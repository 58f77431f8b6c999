package unnamed;

/** Small string checks: prefixes, account names, numbers. */
public final class StringUtils5 {

    private StringUtils5() {
    }

    /** Whether {@code s} starts with {@code prefix} (false when either is null). */
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        if (s == null || prefix == null) {
            return false;
        }
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * Whether two account names (mail addresses) are the same account: equal after trimming, and
     * case-insensitively when {@code ignoreCase}. Null matches only null.
     */
    public static boolean isSameAccount(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b;
        }
        String x = a.trim();
        String y = b.trim();
        return ignoreCase ? x.equalsIgnoreCase(y) : x.equals(y);
    }

    /** The number in {@code s}, or null when it is not a whole number. */
    public static Long toLongOrNull(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
