/*
 * Keeps a process-wide count of live web-page fragments, raised on create and lowered on destroy,
 * and logs each new count; the atomic counter keeps calls from any thread exact.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the web-page fragments alive in the process. */
public final class WebViewLifecycleTracker {
    private static final AtomicInteger ALIVE = new AtomicInteger();

    private WebViewLifecycleTracker() {
    }

    public static void onFragmentCreate() {
        RuntimeLogger.info("WebViewLifecycleTracker", "fragments alive: ", ALIVE.incrementAndGet());
    }

    public static void onFragmentDestroy() {
        RuntimeLogger.info("WebViewLifecycleTracker", "fragments alive: ", ALIVE.decrementAndGet());
    }
}
