package unnamed;

import android.os.Build;

/**
 * Device checks for the launch's compatibility fixes.
 */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    /** The main-looper message-history fix applies to OPPO devices only. */
    public static boolean isSupported() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }
}
