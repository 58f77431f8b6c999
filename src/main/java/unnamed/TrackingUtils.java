package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the shared-document controls: each event names the meeting and whether the one
 * who clicked is the sharer.
 */
public final class TrackingUtils {
    private static final String PAGE = "a21hs.b61281006";

    private TrackingUtils() {
    }

    public static void trackEvent(CollaborativeManager manager, String event) {
        Map<String, String> args = new HashMap<>();
        if (manager != null && manager.getSession() != null) {
            args.put("confId", manager.getSession().getConfId());
            args.put("isSharer", String.valueOf(manager.isSharer()));
        }
        EventTracker2.trackClick(PAGE, event, args);
    }

    public static void track(CollaborativeManager manager, String event) {
        trackEvent(manager, event);
    }

    /** "true" or "1" (any case) is true. */
    public static boolean parseBoolean(String value) {
        return "1".equals(value) || Boolean.parseBoolean(value);
    }
}
