package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Tracks the feedback module's events with the feedback id. */
public final class FeedbackTracker {

    private FeedbackTracker() {
    }

    public static void track(String event, String feedbackId) {
        Map<String, String> args = new HashMap<>();
        args.put("feedbackId", feedbackId);
        EventTracker2.track("Feedback", event, args);
    }
}
