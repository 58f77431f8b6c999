/*
 * Keeps named timings in one static map. start records "<key>:start", and stop records "<key>:end"
 * and, when a start exists, "<key>:cost" in milliseconds. getCosts returns every entry with its
 * value turned into a string.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class TimeCostTracker {
    private static final Map<String, Long> timestamps = new HashMap<String, Long>();

    public static void start(String key) {
        startAt(key, System.currentTimeMillis());
    }

    public static void startAt(String key, long startTimestamp) {
        timestamps.put(key + ":start", startTimestamp);
    }

    public static void stop(String key) {
        long endTimestamp = System.currentTimeMillis();
        String startStamp = key + ":start";
        String endStamp = key + ":end";
        String costStamp = key + ":cost";
        Long start = timestamps.get(startStamp);
        if (start != null) {
            // Example: a start at 1000 and a stop at 1250 give "k:cost" = 250. Without a start,
            // only the end time is stored, and a second stop overwrites both values.
            long cost = endTimestamp - start;
            timestamps.put(costStamp, cost);
        }
        timestamps.put(endStamp, endTimestamp);
    }

    public static Map<String, String> getCosts() {
        Map<String, String> ret = new HashMap<String, String>();
        for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
            ret.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return ret;
    }

    /** Same as stop(key). */
    public static void end(String key) {
        stop(key);
    }
}
