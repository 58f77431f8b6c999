package unnamed;

/** The text checks of {@link StringUtils} under another name. */
public final class StringCheckUtils {

    private StringCheckUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
