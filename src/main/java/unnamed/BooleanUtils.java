package unnamed;

public final class BooleanUtils {

    private BooleanUtils() {
    }

    /** value, or fallback when value is null. */
    public static boolean valueOrDefault(Boolean value, boolean fallback) {
        return value == null ? fallback : value;
    }
}
