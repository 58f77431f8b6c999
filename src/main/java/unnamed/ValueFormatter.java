package unnamed;

/**
 * Values written into statistics dimensions.
 */
public final class ValueFormatter {
    private ValueFormatter() {
    }

    public static String format(boolean value) {
        return String.valueOf(value);
    }
}
