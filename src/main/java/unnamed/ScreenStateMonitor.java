package unnamed;

/**
 * Hears when conference pages come on and go off screen, by the key each page passes (its hash
 * code). Nothing in this program asks it yet, so it keeps nothing.
 */
public final class ScreenStateMonitor {

    private static final ScreenStateMonitor INSTANCE = new ScreenStateMonitor();

    public static ScreenStateMonitor getInstance() {
        return INSTANCE;
    }

    public void onActivityResumed(int key) {
    }

    public void onActivityStopped(int key) {
    }
}
