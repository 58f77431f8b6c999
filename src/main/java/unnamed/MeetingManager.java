package unnamed;

/**
 * Calls of the web (flash) meetings; that module is not in this build, so none is ever going on.
 */
public final class MeetingManager {

    private static final MeetingManager INSTANCE = new MeetingManager();

    private MeetingManager() {
    }

    public static MeetingManager getInstance() {
        return INSTANCE;
    }

    public boolean isInCall() {
        return false;
    }
}
