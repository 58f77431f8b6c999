package unnamed;

/**
 * Calls of one-to-one VoIP calls; that module is not in this build, so none is ever going on.
 */
public final class VoipManager {

    private static final VoipManager INSTANCE = new VoipManager();

    private VoipManager() {
    }

    public static VoipManager getInstance() {
        return INSTANCE;
    }

    public boolean isInCall() {
        return false;
    }
}
