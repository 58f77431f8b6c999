package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Which conference pages are on screen, by the key each page passes (its hash code). */
public final class ScreenStateMonitor {

    private static final ScreenStateMonitor INSTANCE = new ScreenStateMonitor();

    private final Set<Integer> visiblePages = new LinkedHashSet<>();

    public static ScreenStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onActivityResumed(int key) {
        visiblePages.add(key);
    }

    public synchronized void onActivityStopped(int key) {
        visiblePages.remove(key);
    }
}
