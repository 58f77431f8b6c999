package unnamed;

/** Counts the app's user-facing clicks and events, under their names. */
public final class StatTracker {
    static final String MODULE = "app_event";

    private StatTracker() {
    }

    public static void record(String event) {
        AnalyticsTracker.trackEvent(MODULE, event, event);
    }

    public static void track(String event) {
        record(event);
    }

    public static void logEvent(String event) {
        record(event);
    }

    public static void trackClick(String event) {
        record(event);
    }
}
