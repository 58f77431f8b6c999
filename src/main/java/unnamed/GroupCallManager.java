package unnamed;

/**
 * The state of a group voice call of this app. Its call flow is not in this app, so no such call ever runs and
 * the manager is never busy.
 */
public final class GroupCallManager {
    private static final GroupCallManager INSTANCE = new GroupCallManager();

    private GroupCallManager() {
    }

    public static GroupCallManager getInstance() {
        return INSTANCE;
    }

    public boolean isBusy() {
        return false;
    }
}
