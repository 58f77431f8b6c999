package unnamed;

import java.util.Map;

/** Sends the click events of traced search views. */
public final class TraceClickReporter {
    private static final TraceClickReporter INSTANCE = new TraceClickReporter();

    public static TraceClickReporter getInstance() {
        return INSTANCE;
    }

    public void click(String event, Map<String, String> params) {
        AnalyticsTracker.track("Search", event, "click", params);
    }
}
