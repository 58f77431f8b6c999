/*
 * Every public method funnels into print with a fixed level, so the aliases differ only in name.
 * e, error, a, logError, exception, logException and logThrowable log at ERROR; w, warn and b at
 * WARN; c, i, info and log at INFO; d, debug and dumpStack at DEBUG; verbose at VERBOSE. The
 * installed logger is read once per line, so each line goes wholly to it or wholly to logcat.
 */
package com.alibaba.android.mozisdk.utils;

import android.util.Log;

/**
 * Logger of the conference modules. Short names: a = error, b = warn, c = info, d = debug.
 * Lines go to the logger set with {@link #setLogger}, or to logcat while none is set.
 */
public final class DDLog {

    /** Receives every line the conference modules log. */
    public interface Logger {
        enum LogLevel {
            VERBOSE,
            DEBUG,
            INFO,
            WARN,
            ERROR
        }

        void log(LogLevel level, String tag, String msg);
    }

    /**
     * Null means logcat; volatile, so a logger set on one thread is seen by lines logged on
     * others.
     */
    private static volatile Logger logger;

    private DDLog() {
    }

    /**
     * Passing null sends later lines back to logcat.
     */
    public static void setLogger(Logger l) {
        logger = l;
    }

    private static void print(Logger.LogLevel level, String tag, String msg, Throwable tr) {
        String text = msg;
        // A throwable's stack trace is appended to the text after a newline; the logger receives
        // only the combined string, never the Throwable itself.
        if (tr != null) {
            text = text + "\n" + Log.getStackTraceString(tr);
        }
        // Copied to a local so the null check and the call use the same logger even if setLogger
        // runs in between.
        Logger l = logger;
        if (l != null) {
            l.log(level, tag, text);
            return;
        }
        switch (level) {
            case VERBOSE:
                Log.v(tag, text);
                break;
            case DEBUG:
                Log.d(tag, text);
                break;
            case INFO:
                Log.i(tag, text);
                break;
            case WARN:
                Log.w(tag, text);
                break;
            // ERROR, and any level not matched above, goes to Log.e.
            default:
                Log.e(tag, text);
                break;
        }
    }

    public static void dumpStack() {
        // A new Throwable captures the caller's current stack; it is only printed as a trace,
        // never thrown.
        print(Logger.LogLevel.DEBUG, "DDLog", "dumpStack", new Throwable("dumpStack"));
    }

    public static void logError(String tag, String msg) {
        print(Logger.LogLevel.ERROR, tag, msg, null);
    }

    /**
     * Each part is appended through StringBuilder.append(Object), so a null part becomes the text
     * null and parts are joined with no separator; for example join("id=", 5, " ok") gives id=5
     * ok.
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static void a(String tag, String msg) {
        print(Logger.LogLevel.ERROR, tag, msg, null);
    }

    public static void a(String tag, Throwable tr) {
        // The Throwable-only overloads pass an empty message, so the logged text starts with a
        // newline followed by the trace.
        print(Logger.LogLevel.ERROR, tag, "", tr);
    }

    public static void a(String tag, String msg, Throwable tr) {
        print(Logger.LogLevel.ERROR, tag, msg, tr);
    }

    /**
     * A call a(tag, "x") resolves to the String overload above, and a(tag, throwable) to the
     * Throwable one; only other argument shapes reach this joined form.
     */
    public static void a(String tag, Object... parts) {
        print(Logger.LogLevel.ERROR, tag, join(parts), null);
    }

    public static void b(String tag, String msg) {
        print(Logger.LogLevel.WARN, tag, msg, null);
    }

    public static void c(String tag, String msg) {
        print(Logger.LogLevel.INFO, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Logger.LogLevel.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Logger.LogLevel.DEBUG, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        print(Logger.LogLevel.VERBOSE, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Logger.LogLevel.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Logger.LogLevel.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        print(Logger.LogLevel.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Logger.LogLevel.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Logger.LogLevel.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Logger.LogLevel.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        print(Logger.LogLevel.ERROR, tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Logger.LogLevel.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        print(Logger.LogLevel.ERROR, tag, msg, null);
    }

    public static void error(String tag, Throwable tr) {
        print(Logger.LogLevel.ERROR, tag, "", tr);
    }

    public static void exception(String tag, Throwable tr) {
        print(Logger.LogLevel.ERROR, tag, "", tr);
    }

    public static void logError(String tag, Throwable tr) {
        print(Logger.LogLevel.ERROR, tag, "", tr);
    }

    public static void logException(String tag, Throwable tr) {
        print(Logger.LogLevel.ERROR, tag, "", tr);
    }

    public static void logThrowable(String tag, Throwable tr) {
        print(Logger.LogLevel.ERROR, tag, "", tr);
    }
}
