package unnamed;

/** Compares texts that may be null; two nulls are equal. */
public final class CompareUtils {

    private CompareUtils() {
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
