package unnamed;

/**
 * The state of a one-to-one VoIP call of this app. Its call flow is not in this app, so no such call ever runs and
 * the manager is never busy.
 */
public final class VoipCallManager {
    private static final VoipCallManager INSTANCE = new VoipCallManager();

    private VoipCallManager() {
    }

    public static VoipCallManager getInstance() {
        return INSTANCE;
    }

    public boolean isBusy() {
        return false;
    }
}
