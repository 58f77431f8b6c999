package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Holds work that must wait for the app's start to finish; the first navigation releases it. */
public final class StartupGuard {
    private static final List<Runnable> PENDING = new ArrayList<>();

    private StartupGuard() {
    }

    public static synchronized void hold(Runnable runnable) {
        PENDING.add(runnable);
    }

    public static synchronized boolean isWaiting() {
        return !PENDING.isEmpty();
    }

    public static void handlePending() {
        List<Runnable> pending;
        synchronized (StartupGuard.class) {
            pending = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }
}
