package unnamed;

/**
 * The auth and engine log: a tag, the message and the module it belongs to ("base", "im" ...).
 */
public final class AuthLogger {

    private AuthLogger() {
    }

    public static void log(String tag, String msg, String module) {
        Logger.log(module, tag, msg);
    }

    /** A format with '%' is filled with args; otherwise the message is the pieces joined. */
    public static void log(String tag, String format, Object... args) {
        String msg = format;
        if (args != null && args.length > 0) {
            if (format != null && format.indexOf('%') >= 0) {
                try {
                    msg = String.format(format, args);
                } catch (RuntimeException e) {
                    msg = format;
                }
            } else {
                StringBuilder sb = new StringBuilder(String.valueOf(format));
                for (Object arg : args) {
                    sb.append(arg);
                }
                msg = sb.toString();
            }
        }
        Logger.log(tag, msg);
    }

    public static void info(String tag, String msg, String module) {
        Logger.log(module, tag, msg);
    }

    public static void debug(String tag, String msg, String module) {
        Logger.log(module, tag, msg);
    }

    public static void error(String tag, String msg, String module) {
        Logger.log(module, tag, "error: " + msg);
    }

    public static void report(String tag, String msg, String module) {
        Logger.log(module, tag, msg);
    }

    /** A log of one piece of work, to be closed with {@link #end} (the forms below are alike). */
    public static Logger5 begin(String tag, String module) {
        return new Logger5(tag, module);
    }

    public static Logger5 start(String tag, String module) {
        return begin(tag, module);
    }

    public static Logger5 open(String tag, String module) {
        return begin(tag, module);
    }

    public static void end(Logger5 logger) {
        if (logger != null) {
            logger.finish();
        }
    }

    public static void stop(Logger5 logger) {
        end(logger);
    }

    public static void close(Logger5 logger) {
        end(logger);
    }

    /** A step of the sign-in flow, by its name. */
    public static void mark(String step) {
        Logger.log("auth", "mark", step);
    }
}
