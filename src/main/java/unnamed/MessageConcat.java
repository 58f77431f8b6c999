package unnamed;

/** The string helpers of {@link StringUtils3} under another name. */
public final class MessageConcat extends StringUtils3 {
    private MessageConcat() {
    }
}
