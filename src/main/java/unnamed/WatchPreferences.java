/*
 * Forwards a boolean lookup by key, with its default, to the shared boolean preferences helper.
 */
package unnamed;

import android.content.Context;

/** The user's watch settings, e.g. "allow_watch_info_transfer". */
final class WatchPreferences {
    private WatchPreferences() {
    }

    static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return BooleanPrefs.getBoolean(context, key, defaultValue);
    }
}
