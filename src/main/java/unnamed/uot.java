package unnamed;

/**
 * String helpers called under their short names by the Kotlin files: b(s) trims, b(s, part,
 * ignoreCase) tells whether s contains part.
 */
public final class uot {

    private uot() {
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence b(CharSequence s) {
        return s == null ? "" : s.toString().trim();
    }

    public static boolean b(CharSequence s, CharSequence part, boolean ignoreCase) {
        if (s == null || part == null) {
            return false;
        }
        String a = s.toString();
        String p = part.toString();
        return ignoreCase ? a.toLowerCase(java.util.Locale.ROOT).contains(p.toLowerCase(java.util.Locale.ROOT)) : a.contains(p);
    }
}
