package unnamed;

/**
 * Log lines of the conference running page.
 */
public final class ConfLog {

    private ConfLog() {
    }

    public static void log(String tag, String msg) {
        ConfLogger.log(tag, msg);
    }
}
