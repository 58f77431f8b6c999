package unnamed;

/** Named background thread groups: tasks of one name run one after another on its thread. */
public final class ThreadGroupManager {

    private ThreadGroupManager() {
    }

    public static ActivityUtils.Worker getThreadGroup(String name) {
        return ActivityUtils.newThread(name, 1);
    }
}
