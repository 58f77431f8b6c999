package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Tells the tracker that a page's stay reached one of its trigger points. */
public final class PageStayTracker {

    private PageStayTracker() {
    }

    public static void trigger(String sceneId) {
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", sceneId);
        SpmTracker.getInstance().customEvent("page_stay_trigger", params);
    }
}
