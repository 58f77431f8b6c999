package unnamed;

/**
 * Value helpers.
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    public static long valueOrDefault(Long value, long defaultValue) {
        return value == null ? defaultValue : value;
    }

    /** The number in s, or defaultValue when s is empty or no number. */
    public static long toLong(String s, long defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
