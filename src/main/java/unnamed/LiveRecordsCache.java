/*
 * Keeps pages of live-record responses in a single shared instance, keyed by record type and start
 * offset, each stamped with ActivityUtils.now() when stored. putValue is the only path in this
 * code that builds entries, and it skips null responses. The entries map is public, so readers get
 * pages and their times straight from it. Tracer keeps per-name counts in a map of its own, and
 * clear leaves those counts as they are.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Pages of live records kept by kind and start, with the time they were got. */
public final class LiveRecordsCache {

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final LiveRecordsCache INSTANCE = new LiveRecordsCache();

    /** A page's key: the kind of records and where the page starts. */
    public static final class CacheKey {
        final int type;
        final int start;

        public CacheKey(int type, int start) {
            this.type = type;
            this.start = start;
        }

        @Override
        public boolean equals(Object o) {
            // Two keys match only when both type and start are equal.
            return o instanceof CacheKey && ((CacheKey) o).type == type && ((CacheKey) o).start == start;
        }

        @Override
        public int hashCode() {
            // Example: (1, 0) and (0, 31) both hash to 31, but equals tells them apart, so they
            // stay separate entries.
            return type * 31 + start;
        }
    }

    public static final class CacheEntry {
        public final ListLiveRecordsRspObject response;
        public final long timestamp;

        /**
         * Package-private, so outside code gets entries only from the map.
         */
        CacheEntry(ListLiveRecordsRspObject response, long timestamp) {
            this.response = response;
            this.timestamp = timestamp;
        }
    }

    /** Counts the reads of the cache, by name. */
    public static final class Tracer {
        private final Map<String, Integer> counts = new ConcurrentHashMap<>();

        /**
         * Synchronized so two traces of one name can't both read the same count and lose an
         * increment. Example: trace("a") twice gives count("a") == 2.
         */
        public synchronized void trace(String name) {
            Integer count = counts.get(name);
            counts.put(name, count == null ? 1 : count + 1);
        }

        public int count(String name) {
            Integer count = counts.get(name);
            // A name never traced gives 0.
            return count == null ? 0 : count;
        }
    }

    /**
     * A second putValue for the same type and start replaces the earlier entry and its time.
     */
    public final Map<CacheKey, CacheEntry> entries = new ConcurrentHashMap<>();
    public final Tracer tracer = new Tracer();

    private LiveRecordsCache() {
    }

    public static LiveRecordsCache getInstance() {
        return INSTANCE;
    }

    /** Keeps a page got now. */
    public void putValue(int type, int start, ListLiveRecordsRspObject response) {
        // A null response is not stored and leaves any earlier entry for the key in place.
        if (response != null) {
            entries.put(new CacheKey(type, start), new CacheEntry(response, ActivityUtils.now()));
        }
    }

    /**
     * Empties only the pages; tracer counts survive.
     */
    public void clear() {
        entries.clear();
    }
}
