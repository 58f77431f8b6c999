package unnamed;

/** The string helpers of {@link StringUtils3} under another name. */
public final class StringUtils2 extends StringUtils3 {
    private StringUtils2() {
    }
}
