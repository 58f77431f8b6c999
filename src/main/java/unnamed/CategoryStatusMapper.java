package unnamed;

/** Server values (boxed, possibly absent) to the local ones of categories and lists. */
public final class CategoryStatusMapper {

    private CategoryStatusMapper() {
    }

    public static int valueOrDefault(Integer value, int defValue) {
        return value == null ? defValue : value;
    }

    public static long valueOrDefault(Long value, long defValue) {
        return value == null ? defValue : value;
    }

    public static boolean valueOrDefault(Boolean value, boolean defValue) {
        return value == null ? defValue : value;
    }

    public static int toLocalStatus(Integer status) {
        return valueOrDefault(status, 0);
    }

    public static long toLocalId(Long id) {
        return valueOrDefault(id, 0L);
    }

    /** A number in text; 0 when absent or not a number. */
    public static long parseLong(String text) {
        return NumberParser.parseLong(text, 0L);
    }
}
