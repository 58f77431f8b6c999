/*
 * Holds the realm config as a concurrent key-to-text map. The map is filled from the stored JSON
 * when the singleton is built, and saveConfig replaces it whole and writes it back. Every getter
 * reads this one map; the section number is accepted but picks no other map.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The realm's config values the server sends (key to text), kept in memory and stored as JSON
 * ("realm_config"). The typed getters parse the text; the sections share one key space.
 */
public final class RealmConfigStore {

    public static final class InstanceHolder {
        public static RealmConfigStore instance = new RealmConfigStore();

        private InstanceHolder() {
        }
    }

    public final Map<String, String> values = new ConcurrentHashMap<>();

    private RealmConfigStore() {
        // Stored keys and values come back as whatever types the JSON parser gives, so each is
        // turned to text with String.valueOf, and entries with a null key or value are skipped.
        String json = PreferenceStore.getString(null, "realm_config", null);
        Map<?, ?> stored = json == null ? null : JsonUtils.fromJson(json, Map.class);
        if (stored != null) {
            for (Map.Entry<?, ?> entry : stored.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    public void saveConfig(Map<String, String> config) {
        // The non-null entries are copied in first; config must not be null.
        for (Map.Entry<String, String> entry : config.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        // Then any kept key whose new value is missing or null is dropped, so the map ends up
        // equal to the non-null part of config.
        for (String key : values.keySet()) {
            if (config.get(key) == null) {
                values.remove(key);
            }
        }
        PreferenceStore.putString(null, "realm_config", JsonUtils.toJson(values));
    }

    /** An empty value (blanked at logout) counts as absent. */
    public String getString(int section, String key, String def) {
        String value = key == null ? null : values.get(key);
        // For example, a stored "" with def "x" gives "x".
        return value == null || value.isEmpty() ? def : value;
    }

    public int getInt(int section, String key, int def) {
        // Reads through getString, so an empty value counts as absent here too.
        return NumberParser.toInt(getString(section, key, null), def);
    }

    public boolean getBoolean(String key, boolean def) {
        String value = getString(0, key, null);
        // Only "true" in any letter case, or "1", is true; any other present text, such as "yes"
        // or "0", gives false, not def.
        return value == null ? def : "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
