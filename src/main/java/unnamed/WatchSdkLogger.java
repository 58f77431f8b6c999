package unnamed;

/** The watch SDK's own log lines. */
final class WatchSdkLogger {
    private WatchSdkLogger() {
    }

    static void log(String tag, String message) {
        Logger.log("[WatchSdk]", tag, message);
    }
}
