package com.alibaba.android.dingtalkim.activities;

import androidx.collection.LruCache;

/** Message texts the chat has drawn: by message id first, by their text second. */
public class RenderCache {

    public final Levels cache = new Levels();

    public void clear() {
        cache.primaryCache.lruCache.evictAll();
        cache.secondaryCache.evictAll();
    }

    public static final class Levels {
        public final Primary primaryCache = new Primary();
        public final LruCache<String, CharSequence> secondaryCache = new LruCache<>(200);
    }

    public static final class Primary {
        public final LruCache<Long, CharSequence> lruCache = new LruCache<>(100);
    }
}
