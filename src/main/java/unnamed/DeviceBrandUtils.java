package unnamed;

import android.os.Build;

/**
 * The device maker, from Build.MANUFACTURER (and Build.BRAND), ignoring letter case.
 */
public final class DeviceBrandUtils {

    private DeviceBrandUtils() {
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    public static boolean isOppo() {
        return is("oppo") || is("oneplus") || is("realme");
    }

    public static boolean is(String brand) {
        return brand.equalsIgnoreCase(Build.MANUFACTURER) || brand.equalsIgnoreCase(Build.BRAND);
    }
}
