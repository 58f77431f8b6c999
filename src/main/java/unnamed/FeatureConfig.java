/*
 * Keeps the feature switches in memory, in a map that mirrors the "feature_config" preferences.
 * Readers call ensureLoaded first, so the first read, or getInstance, loads the map. set writes to
 * both the map and the store. refresh re-reads the store and drops switches that are no longer
 * stored.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Feature switches by name ("f_..."). A switch holds the value last stored for it in the
 * "feature_config" preferences; a switch never stored answers the caller's default (false when
 * the caller gives none). Values are read into memory by load()/refresh().
 */
public final class FeatureConfig {

    public static final String FILE = "feature_config";

    private static final FeatureConfig INSTANCE = new FeatureConfig();
    /**
     * Concurrent map, so reads can happen while load or set writes.
     */
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();
    /**
     * Set only after a load completes. It stays false while no context exists, so each later read
     * tries to load again.
     */
    private static volatile boolean loaded;

    private FeatureConfig() {
    }

    public static FeatureConfig getInstance() {
        ensureLoaded();
        return INSTANCE;
    }

    public static void init() {
        ensureLoaded();
    }

    /**
     * Two threads can both see loaded as false. load is synchronized, so they run one after the
     * other, and each of them reads the whole store.
     */
    public static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    /** Reads every stored switch into memory. */
    public static synchronized void load() {
        if (AppContextHolder.getInstance().getContext() == null) {
            return;
        }
        SharedPreferences prefs = PreferenceStore.open(FILE);
        Map<String, Object> fresh = new HashMap<>();
        // Entries with null values are skipped, so they count as never stored.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getValue() != null) {
                fresh.put(e.getKey(), e.getValue());
            }
        }
        // First drops keys that are gone from the store, then overwrites the rest. For example,
        // memory {a, b} with store {b, c} becomes {b, c}.
        VALUES.keySet().retainAll(fresh.keySet());
        VALUES.putAll(fresh);
        loaded = true;
    }

    public static void refresh() {
        load();
    }

    /** Stores a switch value (kept across restarts). */
    public static void set(String key, Object value) {
        if (key == null) {
            return;
        }
        // A null value deletes the switch from memory and from the store, so readers get their
        // default again.
        if (value == null) {
            VALUES.remove(key);
            PreferenceStore.remove(FILE, key);
        } else {
            VALUES.put(key, value);
            // Memory keeps the original object, but the store gets String.valueOf(value). After
            // the next load, the switch comes back as that text.
            PreferenceStore.putString(FILE, key, String.valueOf(value));
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        ensureLoaded();
        // A null key reads as never stored. The raw value goes to NumberParser.toBoolean, which
        // gets the caller's default.
        Object v = key == null ? null : VALUES.get(key);
        return NumberParser.toBoolean(v, def);
    }

    public static String getString(String key) {
        ensureLoaded();
        Object v = key == null ? null : VALUES.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public static boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    public static boolean isEnabled(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static boolean isFeatureOn(String key) {
        return getBoolean(key, false);
    }

    /**
     * Unlike isEnabled, this switch and the next two are on when never stored.
     */
    public static boolean isConversationInfoEnabled() {
        return getBoolean("f_card_request_conversation_info", true);
    }

    public static boolean isDynamicDataEnabled() {
        return getBoolean("f_card_dynamic_data", true);
    }

    public static boolean isNewApiEnabled() {
        return getBoolean("f_interaction_new_api", true);
    }

    public static boolean isMemEnabled() {
        return getBoolean("f_mem_monitor_enable", false);
    }

    public static boolean isOomEnabled() {
        return getBoolean("f_oom_monitor_enable", false);
    }

    public static boolean isNativeMainOrgSwitchEnabled() {
        return getBoolean("f_native_main_org_switch", true);
    }

    /** JSON settings of the memory monitor, or null. */
    public static String memConfigJson() {
        return getString("mem_monitor_config");
    }

    /** JSON settings of the OOM monitor, or null. */
    public static String oomConfigJson() {
        return getString("oom_monitor_config");
    }
}
