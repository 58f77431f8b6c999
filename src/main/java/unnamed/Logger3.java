/*
 * Thin wrappers over Logger: every method logs at info level under the given tag, and the format
 * variants run String.format first.
 */
package unnamed;

/**
 * Logger used by the conference and device helpers: tag and message go to the app log.
 */
public final class Logger3 {

    private Logger3() {
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.logInfo(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Logger.logInfo(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        Logger.log(tag, String.format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        logFormat(tag, format, args);
    }

    public static void logInfo(String tag, String format, Object... args) {
        Logger.logInfo(tag, String.format(format, args));
    }

    /**
     * A call with only tag and message resolves to the two-argument log overload, so a "%" in a
     * plain message is never formatted.
     */
    public static void log(String tag, String format, Object... args) {
        logFormat(tag, format, args);
    }

    /**
     * Logs at info level, the same as the other methods.
     */
    public static void logDebug(String tag, String format, Object... args) {
        logFormat(tag, format, args);
    }

    /**
     * Module and tag are joined into one tag, so ("conf", "audio") logs under "conf/audio".
     */
    public static void logWithModule(String module, String tag, String msg) {
        Logger.log(module + "/" + tag, msg);
    }
}
