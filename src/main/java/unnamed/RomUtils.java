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
}
