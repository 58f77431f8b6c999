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
}
