package unnamed;

import com.alibaba.alimei.sdk.threadpool.ThreadPriority;

import java.util.Locale;

/** The mail module's background pools, one a priority. */
public final class ThreadPoolProvider {
    private ThreadPoolProvider() {
    }

    public static ActivityUtils.Worker getExecutor(ThreadPriority priority) {
        return ActivityUtils.getThreadPool("mail_" + priority.name().toLowerCase(Locale.ROOT));
    }
}
