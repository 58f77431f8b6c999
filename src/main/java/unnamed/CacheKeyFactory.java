package unnamed;

/**
 * Makes the keys of cached config values. A key handed back with release is no longer used by
 * the caller; keys are immutable, so nothing has to be reset.
 */
public final class CacheKeyFactory {

    private CacheKeyFactory() {
    }

    public static <T> CacheKey create(String model, String key, T defValue, Long orgId) {
        return new CacheKey(model, key, defValue, orgId);
    }

    public static void release(CacheKey key) {
    }
}
