/*
 * Reads a boolean from the app's default shared preferences; a missing key gives defaultValue.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean values in the app's default preferences.
 */
public final class BooleanPrefs {

    private BooleanPrefs() {
    }

    @SuppressWarnings("deprecation")
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Without a context the default is returned.
        if (context == null) {
            return defaultValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
