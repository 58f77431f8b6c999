package unnamed;

/** The null-pointer failure of a value that was checked to be there and is not. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void throwNpe() {
        throw new NullPointerException();
    }
}
