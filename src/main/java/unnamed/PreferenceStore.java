/*
 * Static settings access over SharedPreferences. Each default-file method passes a null file to
 * the named-file method of the same name, and open maps null to DEFAULT_FILE. Typed reads first
 * try the typed getter. If the key holds another type, SharedPreferences throws
 * ClassCastException, and the raw value from getAll is then handed to NumberParser with the
 * default. Every write is a single-key edit committed with apply, which updates memory at once and
 * writes to disk later, so a read right after a write already sees the new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Key-value settings kept in SharedPreferences. Methods taking a file name first use that
 * preferences file; a null file, or no file argument, means the app's default file.
 */
public class PreferenceStore {

    /**
     * This is the file that a null file name, or no file argument, resolves to.
     */
    public static final String DEFAULT_FILE = "app_preferences";

    protected PreferenceStore() {
    }

    public static SharedPreferences open(String file) {
        Context c = AppContextHolder.getInstance().getContext();
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        return c.getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    protected static SharedPreferences prefs() {
        return open(null);
    }

    // ---------------------------------------------------------------- default file

    public static boolean getBoolean(String key) {
        return getBoolean(null, key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(null, key, def);
    }

    public static int getInt(String key) {
        return getInt(null, key, 0);
    }

    public static int getInt(String key, int def) {
        return getInt(null, key, def);
    }

    public static long getLong(String key, long def) {
        return getLong(null, key, def);
    }

    /** "" when unset: the meeting module's model path reads it as a non-null string. */
    public static String getString(String key) {
        return getString(null, key, "");
    }

    public static String getString(String key, String def) {
        return getString(null, key, def);
    }

    public static Set<String> getStringSet(String key) {
        // The set SharedPreferences returns must not be modified, so callers get their own copy. A
        // missing key gives null, not an empty set.
        Set<String> set = prefs().getStringSet(key, null);
        return set == null ? null : new HashSet<>(set);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(null, key, value);
    }

    public static void putInt(String key, int value) {
        putInt(null, key, value);
    }

    public static void putLong(String key, long value) {
        putLong(null, key, value);
    }

    public static void putString(String key, String value) {
        putString(null, key, value);
    }

    public static void putStringSet(String key, Set<String> value) {
        // The set is copied so that later changes by the caller do not reach the stored value. A
        // null set clears the key, the same as remove.
        prefs().edit().putStringSet(key, value == null ? null : new HashSet<>(value)).apply();
    }

    public static void put(String key, boolean value) {
        putBoolean(null, key, value);
    }

    public static void put(String key, int value) {
        putInt(null, key, value);
    }

    public static void put(String key, long value) {
        putLong(null, key, value);
    }

    public static void put(String key, String value) {
        putString(null, key, value);
    }

    public static void remove(String key) {
        remove(null, key);
    }

    /** The stored value as text, whatever its type; null when absent. */
    public static String read(String key) {
        // Going through getAll means any stored type turns into text, for example true becomes
        // "true" and 5 becomes "5", with no ClassCastException.
        Object value = prefs().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean isTrue(String text) {
        // The check ignores case and treats null as false, so "TRUE" gives true and null gives
        // false.
        return "true".equalsIgnoreCase(text);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    // ---------------------------------------------------------------- named file

    public static boolean getBoolean(String file, String key, boolean def) {
        try {
            // The ClassCastException is thrown when the key exists under another type, for example
            // the string "true" stored where a boolean is read.
            return open(file).getBoolean(key, def);
        } catch (ClassCastException e) {
            return NumberParser.toBoolean(open(file).getAll().get(key), def);
        }
    }

    public static int getInt(String file, String key, int def) {
        try {
            return open(file).getInt(key, def);
        } catch (ClassCastException e) {
            return NumberParser.toInt(open(file).getAll().get(key), def);
        }
    }

    public static long getLong(String file, String key) {
        return getLong(file, key, 0L);
    }

    public static long getLong(String file, String key, long def) {
        try {
            return open(file).getLong(key, def);
        } catch (ClassCastException e) {
            return NumberParser.toLong(open(file).getAll().get(key), def);
        }
    }

    public static String getString(String file, String key, String def) {
        // Reading through getAll avoids the ClassCastException that getString throws on a
        // non-string value, and def is returned only when the key is absent.
        Object value = open(file).getAll().get(key);
        return value == null ? def : String.valueOf(value);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // The apply call does not report whether the disk write succeeded.
        open(file).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String file, String key, int value) {
        open(file).edit().putInt(key, value).apply();
    }

    public static void putLong(String file, String key, long value) {
        open(file).edit().putLong(key, value).apply();
    }

    public static void putString(String file, String key, String value) {
        open(file).edit().putString(key, value).apply();
    }

    public static void save(String file, String key, long value) {
        putLong(file, key, value);
    }

    public static void save(String file, String key, int value) {
        putInt(file, key, value);
    }

    public static void save(String file, String key, boolean value) {
        putBoolean(file, key, value);
    }

    public static void save(String file, String key, String value) {
        putString(file, key, value);
    }

    public static void remove(String file, String key) {
        // Removing a key that is absent has no effect.
        open(file).edit().remove(key).apply();
    }

    // ---------------------------------------------------------------- app values

    /** Longest voice/video recording, in seconds (60 unless set). */
    public static int getMaxRecordSeconds() {
        return getInt("pref_key_max_record_seconds", 60);
    }

    /** JSON of the user types whose messages always notify. */
    public static String getUserTypeWhiteList() {
        return getString("pref_key_user_type_white_list");
    }

    /** JSON array of the public-notify conversation ids the user subscribed to. */
    public static String getSubscribedCidsJson() {
        return getString("pref_key_subscribed_cids");
    }

    public static Map<String, ?> getAll(String file) {
        Map<String, ?> all = open(file).getAll();
        // The map's entries are returned as they are stored, with no copy.
        return all == null ? Collections.<String, Object>emptyMap() : all;
    }

    /** The chat reply menu's config, kept as JSON under "im_reply_cfg"; null when none is kept. */
    public static com.alibaba.android.dingtalkim.menu.model.ReplyCfgModel getReplyCfgModel() {
        // getString(key) gives "" for an unset key, so the isEmpty test is what turns "no config
        // kept" into null.
        String json = getString("im_reply_cfg");
        return json == null || json.isEmpty() ? null
                : JsonUtils.parseObject(json, com.alibaba.android.dingtalkim.menu.model.ReplyCfgModel.class);
    }
}
