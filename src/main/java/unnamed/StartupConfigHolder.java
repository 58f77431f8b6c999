/*
 * Lazily builds one holder whose configVersion is the installed app's version name and code joined
 * by an underscore. The first getInstance() call reads the package info, and the result is kept
 * for the life of the process.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The version the startup ran with, for the startup reports: the installed app's version name and
 * code.
 */
public final class StartupConfigHolder {

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built holder to
     * other threads.
     */
    private static volatile StartupConfigHolder instance;

    public final String configVersion;

    private StartupConfigHolder(String configVersion) {
        this.configVersion = configVersion;
    }

    public static StartupConfigHolder getInstance() {
        if (instance == null) {
            synchronized (StartupConfigHolder.class) {
                if (instance == null) {
                    // Read at most once. A failure here is cached too, as the empty string.
                    instance = new StartupConfigHolder(readVersion(AppContextHolder.getInstance().getContext()));
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private static String readVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A version name "x" with code 5 gives "x_5". A null version name gives "null_5" by
            // string concatenation.
            return info.versionName + "_" + info.versionCode;
        } catch (Throwable e) {
            // Any failure, including a null context from the holder, gives an empty version
            // instead of an exception.
            return "";
        }
    }
}
