package unnamed;

/**
 * Held while a screen projection is being set up or runs, so a second request is refused as busy.
 */
public final class ProjectionLock {
    private static final ProjectionLock INSTANCE = new ProjectionLock();

    public volatile boolean locked;

    private ProjectionLock() {
    }

    public static ProjectionLock getInstance() {
        return INSTANCE;
    }
}
