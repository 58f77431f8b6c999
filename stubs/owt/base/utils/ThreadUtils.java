// Stand-in for the RTC engine's background-work helper: the work runs on the engine's scheduler.
package owt.base.utils;

import owt.base.thread.ThreadHelper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        ThreadHelper.getScheduler().execute(runnable);
    }
}
