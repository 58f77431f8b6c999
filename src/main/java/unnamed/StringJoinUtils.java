package unnamed;

/** The string helpers of {@link StringUtils} under another name. */
public final class StringJoinUtils extends StringUtils {
    private StringJoinUtils() {
    }
}
