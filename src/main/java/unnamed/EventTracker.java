package unnamed;

import java.util.Map;

/**
 * Event and scene statistics of the live and conference screens, handed to {@link SpmTracker}.
 * A scene result is "1" for success and "0" for failure.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void track(String event) {
        SpmTracker.getInstance().ctrlClicked(event);
    }

    public static void track(String event, Map<String, String> params) {
        SpmTracker.getInstance().ctrlClicked(event, params);
    }

    /** A scene and its result ("1" success, "0" failure). */
    public static void track(String scene, String result) {
        SpmTracker.getInstance().commitCountEvent("scene", scene, result, 1.0);
    }

    public static void track(String page, String event, Map<String, String> params) {
        SpmTracker.getInstance().ctrlClicked(page, event, params);
    }

    public static void trackClick(String page, String event, Map<String, String> params) {
        SpmTracker.getInstance().ctrlClicked(page, event, params);
    }

    public static void trackEvent(String event) {
        track(event);
    }

    public static void commitScene(String scene, String result) {
        track(scene, result);
    }

    public static void report(String scene, String result) {
        track(scene, result);
    }

    /** Instance form of the tracker, for code that holds a tracker object. */
    public static class Adapter {
        public void track(String event, Map<String, String> params) {
            EventTracker.track(event, params);
        }

        public void track(String scene, String result) {
            EventTracker.track(scene, result);
        }
    }
}
