package unnamed;

/** The watch bridge's log. */
final class WatchLogger {
    private WatchLogger() {
    }

    static void log(String tag, String message) {
        Logger.log("[WatchSdk]", tag, message);
    }
}
