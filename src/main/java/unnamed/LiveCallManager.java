package unnamed;

/**
 * The state of a call with a live host (co-host call) of this app. Its call flow is not in this app, so no such call ever runs and
 * the manager is never busy.
 */
public final class LiveCallManager {
    private static final LiveCallManager INSTANCE = new LiveCallManager();

    private LiveCallManager() {
    }

    public static LiveCallManager getInstance() {
        return INSTANCE;
    }

    public boolean isBusy() {
        return false;
    }
}
