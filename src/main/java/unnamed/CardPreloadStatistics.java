package unnamed;

/** Card preloads by scene and by where the cards came from (memory, database, fail), written to the log. */
public final class CardPreloadStatistics {
    public static final CardPreloadStatistics instance = new CardPreloadStatistics();

    private final Reporter reporter = new Reporter();

    private CardPreloadStatistics() {
    }

    public Reporter getReporter() {
        return reporter;
    }

    public static final class Reporter {
        /** A preload of scene started. */
        public void report(String scene) {
            ImLogger.logStrings("CardPreload", scene, " start");
        }

        /** A preload of scene ended from source with size cards. */
        public void report(String scene, String source, int size) {
            ImLogger.logStrings("CardPreload", scene, " from ", source, ", size:", String.valueOf(size));
        }
    }
}
