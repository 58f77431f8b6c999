package unnamed;

/**
 * Log of the exclusive (enterprise edition) features.
 */
public final class ExclusiveLog {

    private ExclusiveLog() {
    }

    public static void log(String msg) {
        Logger.log("exclusive", "", msg);
    }
}
