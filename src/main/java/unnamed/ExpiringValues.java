package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Named sets of values kept for a while: valid for ttlMillis after they were made. */
public class ExpiringValues {
    private final long createdAt = SystemClock.elapsedRealtime();
    private final long ttlMillis;
    private final Map<String, Map<String, String>> values = new HashMap<>();

    public ExpiringValues(long ttlMillis) {
        this.ttlMillis = ttlMillis;
    }

    public void put(String key, Map<String, String> value) {
        values.put(key, value);
    }

    public Map<String, String> get(String key) {
        return values.get(key);
    }

    public boolean isValid() {
        return SystemClock.elapsedRealtime() - createdAt < ttlMillis;
    }
}
