package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * App log: lines go to logcat, tagged with module and tag ("module/tag"). Several call styles
 * exist side by side: (tag, msg), (module, tag, msg), level methods, and varargs pieces.
 */
public final class Logger {

    private Logger() {
    }

    private static String tagOf(String module, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return module == null ? "App" : module;
        }
        return TextUtils.isEmpty(module) ? tag : module + "/" + tag;
    }

    private static String text(Object msg) {
        return msg == null ? "null" : String.valueOf(msg);
    }

    public static void log(String msg) {
        Log.i("App", text(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tagOf(null, tag), text(msg));
    }

    public static void log(String module, String tag, String msg) {
        Log.i(tagOf(module, tag), text(msg));
    }

    public static void log(String tag, String msg, Object value) {
        Log.i(tagOf(null, tag), text(msg) + text(value));
    }

    /** Logs the pieces joined without separator. */
    public static void log(String tag, String... pieces) {
        Log.i(tagOf(null, tag), StringUtils.concat(pieces));
    }

    public static void logInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void logModule(String module, String tag, String msg) {
        log(module, tag, msg);
    }

    public static void logWithCategory(String category, String tag, String msg) {
        log(category, tag, msg);
    }

    public static void logWithTag(String module, String tag, String msg) {
        log(module, tag, msg);
    }

    public static void trace(String module, String tag, String msg) {
        log(module, tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tagOf(null, tag), text(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tagOf(null, tag), text(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tagOf(null, tag), text(msg));
    }

    public static void info(String module, String tag, String msg) {
        Log.i(tagOf(module, tag), text(msg));
    }

    /** msg is a format string ({@link String#format}) for args. */
    public static void info(String tag, String format, Object... args) {
        String msg;
        try {
            msg = args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            msg = format;
        }
        Log.i(tagOf(null, tag), text(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tagOf(null, tag), text(msg));
    }

    public static void error(String msg) {
        Log.e("App", text(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tagOf(null, tag), text(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tagOf(null, tag), text(msg), t);
    }

    /** Starts a trace of one operation: its lines are logged under module/name when it ends. */
    public static com.alibaba.doraemon.trace.Trace startTrace(String module, String name) {
        return new com.alibaba.doraemon.trace.Trace(module, name);
    }

    /** An error to be reported: logged at error level. */
    public static void report(String module, String tag, String msg) {
        Log.e(tagOf(module, tag), text(msg));
    }

    public static void error(String module, String tag, String msg) {
        Log.e(tagOf(module, tag), text(msg));
    }
}
