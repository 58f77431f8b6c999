package unnamed;

/** The IM engine's log: lines of a tag, and logs of one piece of work. */
public final class LogManager {

    private LogManager() {
    }

    /** The tag and the pieces joined. */
    public static void log(String tag, Object... pieces) {
        Logger.log("im", tag, StringUtils.concat(pieces));
    }

    public static void info(String tag, Object... pieces) {
        Logger.log("im", tag, StringUtils.concat(pieces));
    }

    public static void error(String tag, String msg) {
        Logger.log("im", tag, "error: " + msg);
    }

    public static Logger5 start(String tag) {
        return new Logger5(tag, "im");
    }

    public static void finish(Logger5 logger) {
        if (logger != null) {
            logger.finish();
        }
    }
}
