// Stand-in for the IM engine's thread pools: one pool of background threads for its calls and tasks; its
// RPC calls, which the in-memory server answers at once, run on the calling thread.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHub {

    private static final ExecutorHub INSTANCE = new ExecutorHub();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ExecutorHub() {
    }

    public static ExecutorHub getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Executor getBackgroundExecutor() {
        return executor;
    }

    public Executor taskExecutor() {
        return executor;
    }

    public Executor getRpcExecutor() {
        return Runnable::run;
    }
}
