package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The local fast config: the version of the fast config file last taken in, kept in the
 * preferences "fast_config". prepare() reads it; "0" before any was taken in.
 */
final class FastConfigHelper {
    static final String PREFS = "fast_config";
    static final String KEY_VERSION = "local_version";

    private static volatile String localVersion;

    private FastConfigHelper() {
    }

    static void prepare() {
        SharedPreferences prefs = AppContextHolder.getInstance().getContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        localVersion = prefs.getString(KEY_VERSION, "0");
    }

    static String getLocalVersion() {
        if (localVersion == null) {
            prepare();
        }
        return localVersion;
    }
}
