package unnamed;

import com.alibaba.android.ding.base.objects.ObjectDing;

import java.util.HashMap;
import java.util.Map;

/**
 * The newest push time seen for each ding: a float for an older push of a ding than one already
 * seen is hidden. shouldHide records the time it is asked about; shouldHideCached only looks.
 */
final class DingShowDedupCache {
    private static final DingShowDedupCache INSTANCE = new DingShowDedupCache();

    private final Map<String, Long> newest = new HashMap<>();

    static DingShowDedupCache getInstance() {
        return INSTANCE;
    }

    synchronized boolean shouldHide(ObjectDing ding, long timestamp) {
        if (shouldHideCached(ding, timestamp)) {
            return true;
        }
        newest.put(ding.getDingId(), timestamp);
        return false;
    }

    synchronized boolean shouldHideCached(ObjectDing ding, long timestamp) {
        Long seen = newest.get(ding.getDingId());
        return seen != null && seen > timestamp;
    }
}
