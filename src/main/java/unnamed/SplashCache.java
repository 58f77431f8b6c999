/*
 * Loads cached splashes from the start preferences into a shared in-memory map, and removes them
 * again once used. load() has to run first: it fills the map and keeps the preferences that
 * consume() later edits. Until load() runs, consume() still removes from memory but leaves the
 * stored entry alone. Keys in the map are the preference keys without the prefix.
 */
package unnamed;

import android.content.SharedPreferences;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The splashes waiting to be shown, by key. They are kept as JSON (prefix "splash_") in the start
 * preferences; load() reads them into memory, consume() takes one out of both.
 */
final class SplashCache {

    /**
     * Marks a preference as a splash. For example "splash_abc" is stored in the map as "abc".
     */
    private static final String PREFIX = "splash_";
    private static final Gson GSON = new Gson();
    /**
     * Shared by every caller and possibly used from several threads. This map rejects null keys,
     * so peek and consume check for null first.
     */
    private static final Map<String, SplashDataObject> SPLASHES = new ConcurrentHashMap<>();
    /**
     * Set by load() and read once into a local in consume(), so the null check and the edit see
     * the same object.
     */
    private static volatile SharedPreferences preferences;

    private SplashCache() {
    }

    static void load(SharedPreferences prefs) {
        preferences = prefs;
        // Clearing first means a reload replaces the map's contents, so splashes removed from the
        // preferences also leave memory.
        SPLASHES.clear();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(PREFIX) && entry.getValue() instanceof String) {
                try {
                    // A parse error skips only this entry; the rest still load.
                    SplashDataObject splash = GSON.fromJson((String) entry.getValue(), SplashDataObject.class);
                    // A null result from Gson is dropped, so the map never holds null values.
                    if (splash != null) {
                        SPLASHES.put(entry.getKey().substring(PREFIX.length()), splash);
                    }
                } catch (JsonParseException e) {
                    Logger.log("splash", "bad cached splash " + entry.getKey());
                }
            }
        }
    }

    static SplashDataObject peek(String key) {
        return key == null ? null : SPLASHES.get(key);
    }

    /**
     * Returns the splash and removes it from both memory and storage. apply() writes in the
     * background, so the stored removal may land after this returns. An unknown or null key
     * returns null and edits nothing.
     */
    static SplashDataObject consume(String key) {
        SplashDataObject splash = key == null ? null : SPLASHES.remove(key);
        SharedPreferences prefs = preferences;
        if (splash != null && prefs != null) {
            prefs.edit().remove(PREFIX + key).apply();
        }
        return splash;
    }
}
