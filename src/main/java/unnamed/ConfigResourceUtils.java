package unnamed;

/** Values of config resources (bools set per build flavour), with a default when one is missing. */
public final class ConfigResourceUtils {

    private ConfigResourceUtils() {
    }

    public static boolean getBoolean(int resId, boolean defValue) {
        try {
            return ResourceUtils.getBoolean(resId);
        } catch (RuntimeException e) {
            return defValue;
        }
    }
}
