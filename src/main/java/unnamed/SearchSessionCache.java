package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each open search page's session data, kept under the page's key until the page goes. */
public final class SearchSessionCache {
    private static final Map<String, List<Object>> SESSIONS = new HashMap<>();

    private SearchSessionCache() {
    }

    /** Starts the key's session over with an empty data list. */
    public static synchronized List<Object> reset(String key) {
        List<Object> list = new ArrayList<>();
        SESSIONS.put(key, list);
        return list;
    }

    public static synchronized List<Object> get(String key) {
        return SESSIONS.get(key);
    }

    public static synchronized void remove(String key) {
        SESSIONS.remove(key);
    }
}
