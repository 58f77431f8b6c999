package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

/**
 * Log of the account and contact pages ("user" module). A message with arguments is formatted
 * when it holds a format specifier; otherwise the arguments are appended.
 */
public final class ProfileLogger {

    private static final String TAG = "user";

    private ProfileLogger() {
    }

    static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        if (msg != null && msg.indexOf('%') >= 0) {
            try {
                return String.format(Locale.US, msg, args);
            } catch (RuntimeException e) {
                // falls back to the plain text below
            }
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : arg);
        }
        return sb.toString();
    }

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? TAG : TAG + "/" + tag;
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Object... args) {
        Log.i(tag(tag), format(msg, args));
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag(tag), format(msg, args));
    }

    public static void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag(tag), format(msg, args));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag(tag), format(msg, args));
    }

    /** A user event worth counting, e.g. a page entered. */
    public static void event(String name) {
        Log.i(tag("event"), String.valueOf(name));
    }

    /** A step of a flow on a page, logged with the page's class name. */
    public static void trace(Object page, String step) {
        Log.i(tag("trace"), (page == null ? "" : page.getClass().getSimpleName() + " ") + step);
    }

    public static void warn(String tag, String msg, Object... args) {
        Log.w(tag(tag), format(msg, args));
    }

    /** A line of a module's part, as "module/part". */
    public static void logTagged(String module, String part, String msg) {
        Log.i(tag(module + "/" + part), String.valueOf(msg));
    }

    public static void logFormat(String tag, String msg, Object... args) {
        log(tag, msg, args);
    }

    public static void logEvent(String module, String event, String msg) {
        logTagged(module, event, msg);
    }

    /** A click on a page, tracked as a control click of the page. */
    public static void logClick(Object page, String name) {
        SpmTracker.getInstance().ctrlClicked(page == null ? "" : page.getClass().getSimpleName(), name);
    }

    /** A business event of a flow, reported by its name. */
    public static void report(String event) {
        event(event);
    }

    /** A message formatted with the given arguments. */
    public static void log(String msg, Object[] args) {
        Log.i(TAG, format(msg, args));
    }

    /** A click worth counting, with formatted details. */
    public static void logClick(String name, String msg, Object... args) {
        Log.i(tag("click"), name + " " + format(msg, args));
    }

    public static void logEvent(String name) {
        event(name);
    }

    public static void logEventFormat(String name, String msg, Object... args) {
        Log.i(tag("event"), name + " " + format(msg, args));
    }

    public static void logDebug(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    /** A click on a view, tracked as a control click named by the statistics model. */
    public static void logClick(android.view.View view, com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel model) {
        SpmTracker.getInstance().ctrlClicked(model == null ? "" : String.valueOf(model.page), model == null ? "" : model.name);
    }

    /** A failure, formatted with its arguments. */
    public static void logError(String tag, String msg, Object[] args) {
        error(tag, msg, args);
    }

    public static void logEvent(String name, String msg) {
        logEventFormat(name, msg);
    }

    /** A message kept for the log upload. */
    public static void upload(String msg) {
        log(msg);
    }

    /** A failure with its message only. */
    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
