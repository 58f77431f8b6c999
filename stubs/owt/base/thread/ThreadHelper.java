// Stand-in for the RTC engine's worker thread: one scheduled executor shared by engine tasks.
package owt.base.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ThreadHelper {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    private ThreadHelper() {
    }

    public static ScheduledExecutorService getScheduler() {
        return SCHEDULER;
    }
}
