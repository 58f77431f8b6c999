package unnamed;

/**
 * The vendor ROM the device runs, by its maker.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isVivo() {
        return DeviceBrandUtils.is("vivo") || DeviceBrandUtils.is("iqoo");
    }

    public static boolean isOppo() {
        return DeviceBrandUtils.isOppo();
    }

    /** Xiaomi's own ROM. */
    public static boolean isPrimaryRom() {
        return DeviceBrandUtils.is("xiaomi");
    }

    /** Xiaomi's ROM on its sub-brands. */
    public static boolean isSecondaryRom() {
        return DeviceBrandUtils.is("redmi") || DeviceBrandUtils.is("poco");
    }

    /** Whether the system's navigation-bar settings are worth reading on this ROM. */
    public static boolean shouldCheckNavigationBar() {
        return true;
    }
}
