package unnamed;

/** The string helpers of {@link StringUtils3} under another name. */
public final class StringUtils4 extends StringUtils3 {
    private StringUtils4() {
    }
}
