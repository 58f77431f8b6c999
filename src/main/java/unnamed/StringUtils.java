package unnamed;

/** The string helpers of {@link StringUtils3} under another name. */
public final class StringUtils extends StringUtils3 {
    private StringUtils() {
    }

    /** Equal strings, both null included. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
