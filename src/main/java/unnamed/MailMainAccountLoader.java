/*
 * Holds one shared instance with a single worker thread, so tasks given to runTask run one at a
 * time in submission order, never on the caller's thread.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Loads the main mail account off the main thread. */
public final class MailMainAccountLoader {
    private static final MailMainAccountLoader INSTANCE = new MailMainAccountLoader();

    private final Executor executor = Executors.newSingleThreadExecutor();

    public static MailMainAccountLoader getInstance() {
        return INSTANCE;
    }

    public void runTask(Runnable task) {
        executor.execute(task);
    }
}
