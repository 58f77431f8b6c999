package unnamed;

/**
 * Logs under a module and tag (see {@link Logger}).
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String module, String tag, String message) {
        Logger.log(module, tag, message);
    }
}
