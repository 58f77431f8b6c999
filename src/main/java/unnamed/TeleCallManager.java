package unnamed;

/**
 * The state of a phone (tele) call of this app. Its call flow is not in this app, so no such call ever runs and
 * the manager is never busy.
 */
public final class TeleCallManager {
    private static final TeleCallManager INSTANCE = new TeleCallManager();

    private TeleCallManager() {
    }

    public static TeleCallManager getInstance() {
        return INSTANCE;
    }

    public boolean isBusy() {
        return false;
    }
}
