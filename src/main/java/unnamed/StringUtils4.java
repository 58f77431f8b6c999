package unnamed;

/** The string helpers of {@link StringUtils3} under another name. */
public final class StringUtils4 extends StringUtils3 {
    private StringUtils4() {
    }

    /** Equal strings, both null included. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
