package unnamed;

/** Whether a meeting page is in the foreground: the pages report their start and stop. */
public final class ConfForegroundTracker {

    private static final ConfForegroundTracker INSTANCE = new ConfForegroundTracker();

    private volatile boolean foreground;

    public static ConfForegroundTracker getInstance() {
        return INSTANCE;
    }

    private ConfForegroundTracker() {
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }
}
