package unnamed;

/** The string helpers of {@link StringUtils} under another name. */
public final class MessageConcat extends StringUtils {
    private MessageConcat() {
    }
}
