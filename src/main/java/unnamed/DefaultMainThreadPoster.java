/*
 * A single shared instance whose post call hands each task straight to the main-thread handler.
 */
package unnamed;

/** Posts tasks to the main thread. */
public final class DefaultMainThreadPoster {
    private static final DefaultMainThreadPoster INSTANCE = new DefaultMainThreadPoster();

    private DefaultMainThreadPoster() {
    }

    public static DefaultMainThreadPoster getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        MainThreadHandler.post(task);
    }
}
