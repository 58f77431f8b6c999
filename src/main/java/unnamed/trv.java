package unnamed;

/** Null checks of values handed to Kotlin-style code. */
public final class trv {
    private trv() {
    }

    /** Throws when value is null; name tells which. */
    public static void d(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
