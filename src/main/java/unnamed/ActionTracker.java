package unnamed;

import java.util.Map;

/** User actions of the live pages, recorded through the app's tracker. */
public final class ActionTracker {

    private ActionTracker() {
    }

    public static void track(String action, Map<String, String> params) {
        SpmTracker.getInstance().customEvent("Live", action, params);
    }

    public static void commit(String action) {
        track(action, null);
    }
}
