package unnamed;

/**
 * Calls of screen sharing to a room device; that module is not in this build, so none is ever going on.
 */
public final class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public boolean isInCall() {
        return false;
    }
}
