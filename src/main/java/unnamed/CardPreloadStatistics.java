package unnamed;

/** Counts of card preloads by scene and by where the cards came from (memory, database, fail). */
public final class CardPreloadStatistics {
    public static final CardPreloadStatistics instance = new CardPreloadStatistics();

    private final Reporter reporter = new Reporter();

    private CardPreloadStatistics() {
    }

    public Reporter getReporter() {
        return reporter;
    }

    public static final class Reporter {
        private final java.util.Map<String, Integer> counts = new java.util.HashMap<>();

        /** A preload of scene started. */
        public synchronized void report(String scene) {
            counts.merge(scene, 1, Integer::sum);
        }

        /** A preload of scene ended from source with size cards. */
        public synchronized void report(String scene, String source, int size) {
            counts.merge(scene + "." + source, 1, Integer::sum);
            ImLogger.logStrings("CardPreload", scene, " from ", source, ", size:", String.valueOf(size));
        }
    }
}
