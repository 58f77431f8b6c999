package unnamed;

/**
 * Reads the height store once off the main thread; once its file is loaded, later reads are
 * quick, so the cache is read directly from then on.
 */
public final class CardHeightCache$1 implements Runnable {
    private final CardHeightCache cache;
    private final String key;

    public CardHeightCache$1(CardHeightCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void run() {
        if (cache.prefs != null) {
            cache.prefs.getFloat(key, 0.0f);
            CardHeightCache.enabled = false;
        }
    }
}
