/*
 * Adds per-user settings to PreferenceStore's static methods, plus variants that take a Context.
 * Every method here reads or writes PreferenceStore's default file. The Context arguments are
 * never used, so a null context works the same as any other. User settings are keyed by the
 * signed-in uid, so each account keeps its own values in that one shared file.
 */
package unnamed;

import android.content.Context;

/**
 * The settings of {@link PreferenceStore}, plus per-user settings (kept under the signed-in
 * uid) and calls that name a context.
 */
public final class PreferenceHelper extends PreferenceStore {

    private PreferenceHelper() {
    }

    /**
     * For uid 42 and key "guide_shown" this gives "42_guide_shown". The uid is read on every call,
     * so after an account switch the next read goes to the new account's key.
     */
    private static String userKey(String key) {
        return UserEngine.getInstance().getCurrentUid() + "_" + key;
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getBoolean(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return getString(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(key, value);
    }

    public static void putString(Context context, String key, String value) {
        putString(key, value);
    }

    /** The app's default settings file. */
    public static android.content.SharedPreferences getPreferences(Context context) {
        return open(null);
    }

    /**
     * When the key is absent this returns def itself, which may be null. When the key is present,
     * a null def becomes 0 before the int read. That read goes through PreferenceStore.getInt,
     * which on a type mismatch converts the stored value instead of throwing.
     */
    public static Integer getValue(Context context, String key, Integer def) {
        return contains(key) ? Integer.valueOf(getInt(key, def == null ? 0 : def)) : def;
    }

    public static boolean getUserBoolean(Context context, String key, boolean def) {
        return getBoolean(userKey(key), def);
    }

    public static void putUserBoolean(Context context, String key, boolean value) {
        putBoolean(userKey(key), value);
    }

    public static boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void writeBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int readInt(String key, int def) {
        return getInt(key, def);
    }

    public static void writeInt(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key) {
        // getPreferences ignores its context and opens the default file. A missing key or a key
        // stored under another type is not handled as it is in PreferenceStore.getLong.
        return getPreferences(AppContextHolder.getContext()).getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        getPreferences(AppContextHolder.getContext()).edit().putLong(key, value).apply();
    }
}
