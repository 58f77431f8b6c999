package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values a circle page keeps for its life, under the page's instance key. */
public final class CircleCacheManager {

    private static final Map<Integer, Map<String, Object>> CACHES = new ConcurrentHashMap<>();

    private CircleCacheManager() {
    }

    public static Map<String, Object> get(int key) {
        return CACHES.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    }

    /** Drops everything kept under the key. */
    public static void clear(int key) {
        CACHES.remove(key);
    }
}
