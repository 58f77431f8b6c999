package unnamed;

/** Counts of clicks and events, under their names. */
public final class StatTracker {

    private StatTracker() {
    }

    public static void track(String event) {
        SpmTracker.getInstance().ctrlClicked(event);
    }

    public static void logEvent(String event) {
        track(event);
    }
}
