package unnamed;

/** The number helpers of {@link NumberParser} under another name. */
public final class NumberUtils extends NumberParser {
    private NumberUtils() {
    }
}
