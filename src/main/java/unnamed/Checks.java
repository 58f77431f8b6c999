package unnamed;

/** Dagger's precondition checks under another name. */
public final class Checks {

    private Checks() {
    }

    public static <T> T notNull(T reference) {
        return dagger.internal.Preconditions.checkNotNull(reference);
    }

    /** A component builder's required input was not set: IllegalStateException naming its type. */
    public static <T> void checkBuilderRequirement(T requirement, Class<T> type) {
        dagger.internal.Preconditions.checkBuilderRequirement(requirement, type);
    }
}
