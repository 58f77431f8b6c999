package unnamed;

/** Argument checks of the presenters. */
public final class RefGuard {

    private RefGuard() {
    }

    /** The reference itself; a null one is a programming error. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Fails on a null reference. */
    public static void check(Object reference) {
        checkNotNull(reference);
    }

    /** The reference itself, checked not to be null. */
    public static <T> T guard(T reference) {
        return checkNotNull(reference);
    }

    /** Nothing is held between checks, so there is nothing to reset. */
    public static void reset() {
    }
}
