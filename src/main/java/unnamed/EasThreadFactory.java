package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the Exchange (EAS) engine's threads: background daemons named "eas-N". */
final class EasThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "eas-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
