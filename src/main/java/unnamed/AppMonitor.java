package unnamed;

/** The app's trackers as the live lists reach them: page statistics and screen-bound callbacks. */
public final class AppMonitor {

    private AppMonitor() {
    }

    public static SpmTracker getStatistics() {
        return SpmTracker.getInstance();
    }

    public static SpmTracker getCallbackFactory() {
        return SpmTracker.getInstance();
    }

    /** callback, dropped once owner (an activity) is gone. */
    public static <T> T wrapCallback(Object callback, Class<T> type, Object owner) {
        return SpmTracker.wrap(callback, type, owner);
    }

    public static SpmTracker getInstance() {
        return SpmTracker.getInstance();
    }
}
