package unnamed;

/** The number helpers of {@link NumberParser} under another name. */
public final class ValueUtils extends NumberParser {
    private ValueUtils() {
    }
}
