package unnamed;

/** The joining of {@link StringUtils3} under another name. */
public final class StringConcatUtils {

    private StringConcatUtils() {
    }

    public static String concat(String[] pieces) {
        return StringUtils3.concat(pieces);
    }
}
