package unnamed;

/** The string helpers of {@link StringUtils3} under another name. */
public final class StringUtils extends StringUtils3 {
    private StringUtils() {
    }
}
