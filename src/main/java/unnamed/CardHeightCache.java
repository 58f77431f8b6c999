/*
 * Keeps card message heights in a private SharedPreferences file, card_cache_height, behind a
 * lazily created singleton. isSupported checks the gray switch once per process and treats a
 * throwing check as false. saveCardHeight stores only usable entries, and PrefsWarmUpTask does one
 * throwaway read and then sets the static enabled flag to false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;

/**
 * @desc 卡片消息高度缓存工具类
 *
 */
public final class CardHeightCache {
    /**
     * Stays null if Doraemon had no context when the singleton was built; saveCardHeight and
     * PrefsWarmUpTask then do nothing.
     */
    public SharedPreferences prefs;

    public static volatile boolean enabled = true;

    /**
     * Null until the first isSupported call, then holds that answer for the rest of the process.
     */
    private static Boolean supportedCache = null;

    public static boolean isSupported() {
        if (supportedCache == null) {
            try {
                supportedCache = ImGrayUtil.isCardHeightCacheEnabled();
            } catch (Throwable e) {
                supportedCache = false;
            }
        }
        return supportedCache.booleanValue();
    }

    private static CardHeightCache instance = null;

    private CardHeightCache() {
        Context context = Doraemon.getContext();
        if (context == null) {
            return;
        }
        this.prefs = context.getSharedPreferences("card_cache_height", Context.MODE_PRIVATE);
    }

    public static CardHeightCache getInstance() {
        if (instance == null) {
            instance = new CardHeightCache();
        }
        return instance;
    }

    public final void saveCardHeight(String key, float floatValue) {
        if (prefs != null) {
            // Empty keys and heights of zero or below are dropped, e.g. 0f or -12.5f is never
            // written.
            if (!TextUtils.isEmpty(key) && Float.compare(floatValue, 0) > 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putFloat(key, floatValue);
                editor.apply();
            }
        }
    }

    /**
     * Reads the height store once off the main thread; once its file is loaded, later reads are
     * quick, so the cache is read directly from then on.
     */
    public static final class PrefsWarmUpTask implements Runnable {
        private final CardHeightCache cache;
        private final String key;

        public PrefsWarmUpTask(CardHeightCache cache, String key) {
            this.cache = cache;
            this.key = key;
        }

        @Override
        public void run() {
            if (cache.prefs != null) {
                // The value read is discarded; only the load it triggers matters, and enabled is
                // cleared only when prefs exists.
                cache.prefs.getFloat(key, 0.0f);
                CardHeightCache.enabled = false;
            }
        }
    }
}
