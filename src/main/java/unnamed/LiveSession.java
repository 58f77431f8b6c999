package unnamed;

/** The live or replay the user is watching now, by uuid, for the modules that ask. */
public final class LiveSession {

    private static volatile String watchingUuid;

    private LiveSession() {
    }

    public static void watch(String uuid) {
        watchingUuid = uuid;
    }

    public static String getWatchingUuid() {
        return watchingUuid;
    }

    /** Nothing is watched any more. */
    public static void release() {
        watchingUuid = null;
    }
}
