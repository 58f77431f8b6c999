package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Click statistics (handed to {@link SpmTracker}). */
public final class ClickTracker {

    private ClickTracker() {
    }

    public static void click(String name) {
        SpmTracker.getInstance().uploadClickPropsWithSpmD(name);
    }

    public static void trackClick(String page, String name, Map<String, String> params) {
        SpmTracker.getInstance().ctrlClicked(page, name, params);
    }

    /** Parameters that describe the conference a click happened in. */
    public static Map<String, String> buildParams(Object session) {
        Map<String, String> params = new HashMap<>();
        if (session != null) {
            params.put("session", String.valueOf(session));
        }
        return params;
    }
}
