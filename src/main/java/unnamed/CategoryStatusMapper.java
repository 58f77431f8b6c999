package unnamed;

/** The number helpers of {@link NumberParser} under another name: a boxed value or its default. */
public final class CategoryStatusMapper extends NumberParser {
    private CategoryStatusMapper() {
    }

    public static int valueOrDefault(Integer value, int def) {
        return value == null ? def : value;
    }

    public static long valueOrDefault(Long value, long def) {
        return value == null ? def : value;
    }

    public static boolean valueOrDefault(Boolean value, boolean def) {
        return value == null ? def : value;
    }
}
