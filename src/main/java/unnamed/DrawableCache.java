/*
 * Process-wide in-memory cache of drawables keyed by url, holding at most 64 entries and evicting
 * the least recently used.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/** Loaded emotion drawables by their url, the last 64. */
public final class DrawableCache {
    private static final DrawableCache INSTANCE = new DrawableCache();
    private final LruCache<String, Drawable> cache = new LruCache<>(64);

    public static DrawableCache getInstance() {
        return INSTANCE;
    }

    public Drawable get(String key) {
        // A null key returns null, and null keys or drawables are never stored, because LruCache
        // rejects nulls.
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Drawable drawable) {
        if (key != null && drawable != null) {
            cache.put(key, drawable);
        }
    }
}
