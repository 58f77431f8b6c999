package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The last list of one dynamic data type. */
public final class DynamicDataCache {

    /** Writes a list into a cache (run off the main thread). */
    public static final class CacheWriteTask implements Runnable {
        private final DynamicDataCache cache;
        private final List<?> data;
        private final int type;

        public CacheWriteTask(DynamicDataCache cache, List<?> data, int type) {
            this.cache = cache;
            this.data = data;
            this.type = type;
        }

        @Override
        public void run() {
            if (cache.type == type) {
                cache.data = new ArrayList<Object>(data);
            }
        }
    }

    public final int type;
    volatile List<Object> data;

    public DynamicDataCache(int type) {
        this.type = type;
    }

    /** The cached list; null until one was written. */
    public List<Object> getData() {
        return data;
    }
}
