package unnamed;

/** The named worker threads of {@link ActivityUtils} under another name. */
public final class TaskThreads {
    private TaskThreads() {
    }

    public static ActivityUtils.Worker named(String name) {
        return ActivityUtils.getThread(name);
    }
}
