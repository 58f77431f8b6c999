// Stand-in for the RTC engine's object-cache setting: which engine object to pool, how many, and for how long.
package owt.base.cache;

public class OwtCacheConfig {
    public final Class<?> type;
    public final int size;
    public final long keepAliveMs;

    public OwtCacheConfig(Class<?> type, int size, long keepAliveMs) {
        this.type = type;
        this.size = size;
        this.keepAliveMs = keepAliveMs;
    }
}
