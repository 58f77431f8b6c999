/*
 * Keeps values in one process-wide map for a limited time, stamping each entry with
 * SystemClock.elapsedRealtime when it is put. Every put hands the shared clearCacheRunnable to a
 * worker from ActivityUtils. That runnable sleeps for timeout milliseconds and then, holding the
 * map's lock, drops every entry at least that old. Reads and removals go straight to the inner
 * HashMap under the same lock and log the key and the time.
 */
package unnamed;

import android.os.SystemClock;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A simple cache util used as a timed buffer
 */
public final class CacheMap<K, V> extends AbstractMap<K, V> {
    /**
     * Created lazily by getInstance. The method is static and synchronized, so two threads cannot
     * each create an instance; the private constructor leaves getInstance as the only way in.
     */
    private static CacheMap<String, Object> instance;
    private final Map<K, CacheEntry> cache = new HashMap<>();
    /**
     * Entry lifetime in milliseconds: 60 * 1000 = 60 000. It is compared with elapsedRealtime
     * differences, which keep counting while the device sleeps.
     */
    private long timeout = 60 * 1000;

    private CacheMap() {
    }

    public static synchronized CacheMap<String, Object> getInstance() {
        if (instance == null) {
            instance = new CacheMap<>();
        }
        return instance;
    }

    @Override
    public synchronized Set<Entry<K, V>> entrySet() {
        // Builds a fresh set of the CacheEntry objects on each call. AbstractMap methods built on
        // entrySet, such as size and containsKey, therefore see a snapshot taken under the lock.
        Set<Entry<K, V>> entrySet = new HashSet<>();
        for (Entry<K, CacheEntry> entry : cache.entrySet()) {
            entrySet.add(entry.getValue());
        }
        return entrySet;
    }

    @Override
    public synchronized V get(Object key) {
        CacheEntry e = cache.get(key);
        ProfileLogger.logDebug("CacheMap", StringUtils.concat(new String[]{
                "CacheMap[get]key: ", String.valueOf(key), " | time: ", String.valueOf(SystemClock.elapsedRealtime())
        }), new Object[0]);
        // Entry age is not checked here, so an expired entry stays readable until a sweep removes
        // it.
        if (e == null) {
            return null;
        }
        return e.value;
    }

    public synchronized V getAndRemove(Object key) {
        CacheEntry e = cache.remove(key);
        ProfileLogger.logDebug("CacheMap", StringUtils.concat(new String[]{
                "CacheMap[getAndRemove]key: ", String.valueOf(key), " | time: ", String.valueOf(SystemClock.elapsedRealtime())
        }), new Object[0]);
        if (e == null) {
            return null;
        }
        return e.value;
    }

    @Override
    public synchronized V put(K key, V value) {
        // A new entry replaces any old one for the key, so putting the key again restarts its age.
        // The method returns the value passed in.
        CacheEntry entry = new CacheEntry(key, value);
        cache.put(key, entry);

        ProfileLogger.logDebug("CacheMap", StringUtils.concat(new String[]{
                "CacheMap[put]key: ", String.valueOf(key), " | time: ", String.valueOf(SystemClock.elapsedRealtime())
        }), new Object[0]);

        ActivityUtils.getWorker("CacheMap", 1).start(clearCacheRunnable);
        return value;
    }

    private Runnable clearCacheRunnable = new Runnable() {
        @Override
        public synchronized void run() {
            try {
                // The sleep happens outside the map lock, so gets and puts go on meanwhile. run is
                // synchronized on the one shared runnable, so overlapping sweeps run one after
                // another.
                Thread.sleep(timeout);
                synchronized (CacheMap.this) {
                long now = SystemClock.elapsedRealtime();
                Object[] keys = cache.keySet().toArray();
                for (Object key : keys) {
                    CacheEntry e = cache.get(key);
                    // Example: an entry stamped at 10 000 ms is dropped by any sweep that reads
                    // now at 70 000 ms or later. Younger entries wait for the sweep started by a
                    // later put.
                    if (now - e.timestamp >= timeout) {
                        cache.remove(key);
                        ProfileLogger.logDebug("CacheMap", StringUtils.concat(
                            new String[]{"CacheMap[clearCacheRunnable]key: ", String.valueOf(key),
                                                " | value: ", String.valueOf(e.value), " | time: ", String.valueOf(SystemClock.elapsedRealtime())}),new Object[0]);
                    }
                }
                }
            } catch (Exception e) {
                ProfileLogger.logDebug("CacheMap", "[clearCacheRunnable]exception: " + e.getMessage(), new Object[0]);
            }

        }
    };

    final class CacheEntry implements Entry<K, V> {
        V value;
        K key;
        long timestamp;
        CacheEntry(K key, V value) {
            this.value = value;
            this.key = key;
            this.timestamp = SystemClock.elapsedRealtime();
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            this.value = value;
            return value;
        }
    }
}
