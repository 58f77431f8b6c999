package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Keeps alarm floods down: an empty alarm, or one equal to an alarm sent in the last 10 minutes, is dropped. */
public final class AlarmFilter {

    static final long WINDOW_MS = 10 * 60 * 1000L;
    private static final Map<String, Long> SENT = new HashMap<>();

    private AlarmFilter() {
    }

    public static synchronized boolean isFiltered(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return true;
        }
        String key = new java.util.TreeMap<>(params).toString();
        long now = System.currentTimeMillis();
        Long last = SENT.get(key);
        if (last != null && now - last < WINDOW_MS) {
            return true;
        }
        SENT.put(key, now);
        return false;
    }
}
