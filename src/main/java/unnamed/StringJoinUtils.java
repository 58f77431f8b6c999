package unnamed;

/** The string helpers of {@link StringUtils3} under another name. */
public final class StringJoinUtils extends StringUtils3 {
    private StringJoinUtils() {
    }
}
