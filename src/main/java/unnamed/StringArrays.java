package unnamed;

/** Joins the arguments of a condition function. */
public final class StringArrays {

    private StringArrays() {
    }

    /** The strings one after another, nothing between; "" for none. */
    public static String join(String[] strings) {
        StringBuilder sb = new StringBuilder();
        if (strings != null) {
            for (String s : strings) {
                if (s != null) {
                    sb.append(s);
                }
            }
        }
        return sb.toString();
    }
}
