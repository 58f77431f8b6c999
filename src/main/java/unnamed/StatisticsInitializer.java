package unnamed;

/**
 * Starts the meeting statistics: the module counts as loaded (reporting a meeting the app was
 * killed in last time comes with McsAbortStatistic, which is not in the build yet).
 */
public final class StatisticsInitializer {

    private static volatile boolean initialized;

    private StatisticsInitializer() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        StatisticsModuleCompat.setLoaded(true);
    }
}
