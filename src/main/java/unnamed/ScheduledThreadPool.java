package unnamed;

/** The named worker threads of {@link ActivityUtils#getThread} under another name. */
public final class ScheduledThreadPool {

    private ScheduledThreadPool() {
    }

    public static ActivityUtils.Worker getThread(String name) {
        return ActivityUtils.getThread(name);
    }
}
