package unnamed;

/**
 * Starts the meeting statistics: the module counts as loaded, and a meeting the app was killed in
 * last time is reported.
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
        McsAbortStatistic.reportPreviousAbort();
    }
}
