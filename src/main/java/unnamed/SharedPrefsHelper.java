package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The conference pages' preferences: the meeting theme the user picked ("app" follows the app,
 * "light", "dark") and plain flags.
 */
public final class SharedPrefsHelper {

    static final String FILE = "tele_conf_prefs";
    /** The picked theme. */
    public static final String KEY_PREFER_THEME = "tele_conf_prefer_theme";
    /** The session's local extension key under which a theme pick is told, so open rows refresh. */
    public static final String KEY_EVENT_THEME_CHANGE = "key_event_theme_change";
    public static final String THEME_APP = "app";

    private SharedPrefsHelper() {
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return (context != null ? context : AppContextHolder.getContext()).getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return getPreferences(AppContextHolder.getContext(), FILE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context, FILE).edit().putBoolean(key, value).apply();
    }

    /** Stores the default under key unless a value is there already. */
    public static void prepare(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences(context, FILE);
        if (!preferences.contains(key)) {
            preferences.edit().putBoolean(key, defaultValue).apply();
        }
    }

    /** The picked theme name; "app" when none was picked. */
    public static String getPreferTheme() {
        return prefs().getString(KEY_PREFER_THEME, THEME_APP);
    }

    /** The picked theme name; "app" when none was picked, as {@link #getPreferTheme}. */
    public static String getThemeMode() {
        return prefs().getString(KEY_PREFER_THEME, THEME_APP);
    }

    public static void setPreferTheme(Context context, IConfSession session, String name) {
        getPreferences(context, FILE).edit().putString(KEY_PREFER_THEME, name).apply();
        if (session != null && session.getLocalExtension() != null) {
            session.getLocalExtension().put(KEY_EVENT_THEME_CHANGE, name);
        }
    }
}
