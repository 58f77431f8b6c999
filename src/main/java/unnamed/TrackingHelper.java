/*
 * Sends the live pages' clicks and custom events to the app's tracker under the "Live" page. The
 * overloads differ only in how their parameters are built: none, a caller's map, or one key/value
 * pair. trackClick is the exception and reports under "Discovery".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Click and event tracking of the live pages, recorded through the app's tracker. */
public final class TrackingHelper {

    private TrackingHelper() {
    }

    public static void click(String name) {
        SpmTracker.getInstance().ctrlClicked("Live", name);
    }

    public static void clickWithParam(String name, String key, String value) {
        SpmTracker.getInstance().ctrlClicked("Live", name, param(key, value));
    }

    public static void track(String name) {
        // No parameters are sent, so the params argument is null.
        SpmTracker.getInstance().customEvent("Live", name, null);
    }

    public static void track(String name, Map<String, String> params) {
        SpmTracker.getInstance().customEvent("Live", name, params);
    }

    public static void track(String name, String key, String value) {
        SpmTracker.getInstance().customEvent("Live", name, param(key, value));
    }

    /**
     * Each call builds a new one-entry map, so callers share no state.
     */
    private static Map<String, String> param(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /** A tap on the discovery page's "my university" entry. */
    public static void trackClick() {
        // This reports under the "Discovery" page, not the "Live" page used by the other methods.
        SpmTracker.getInstance().ctrlClicked("Discovery", "my_university_click", null);
    }
}
