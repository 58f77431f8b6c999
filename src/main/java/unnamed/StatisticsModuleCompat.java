package unnamed;

/**
 * Whether the meeting statistics module is loaded (it may load lazily, with the engine).
 */
public final class StatisticsModuleCompat {

    private static volatile boolean loaded;

    private StatisticsModuleCompat() {
    }

    public static void setLoaded(boolean value) {
        loaded = value;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
