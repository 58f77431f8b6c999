package unnamed;

/** Short names for {@link Logger}. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String msg) {
        Logger.log(msg);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    /** Logs the pieces joined without separator. */
    public static void log(String tag, String... pieces) {
        Logger.log(tag, pieces);
    }

    /** Logs msg followed by value. */
    public static void log(String msg, Object value) {
        Logger.log(msg + value);
    }

    public static void log(String tag, String msg, Object value) {
        Logger.log(tag, msg, value);
    }

    public static void error(String msg) {
        Logger.error(msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void info(String tag, String format, Object... args) {
        Logger.info(tag, format, args);
    }

    /** An unexpected state, logged with its stack. */
    public static void reportException(String tag, Throwable e) {
        android.util.Log.e(tag, "reported exception", e);
    }
}
