package unnamed;

/** Sets up the inside (third-party) mini-app framework once; it is ready after init. */
public final class TinyAppInitializer {
    private static volatile boolean initialized;

    private TinyAppInitializer() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static void init() {
        initialized = true;
    }
}
