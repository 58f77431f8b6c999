package unnamed;

/** The joining of {@link StringUtils} under another name. */
public final class StringConcatUtils {

    private StringConcatUtils() {
    }

    public static String concat(String[] pieces) {
        return StringUtils.concat(pieces);
    }
}
