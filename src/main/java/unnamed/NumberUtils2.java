package unnamed;

/** The number helpers of {@link NumberParser} under another name. */
public final class NumberUtils2 extends NumberParser {
    private NumberUtils2() {
    }
}
