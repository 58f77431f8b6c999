package unnamed;

/**
 * String helpers of the inter-process tools.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static String concat(String... pieces) {
        return StringUtils3.concat(pieces);
    }
}
