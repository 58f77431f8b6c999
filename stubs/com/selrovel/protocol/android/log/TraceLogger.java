// Stand-in for the long-link protocol's trace log: formats with String.format and writes to the Android log.
package com.selrovel.protocol.android.log;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executor;

public final class TraceLogger {

    private static final String TAG = "LWP";
    private static volatile int sFileLevel;

    private TraceLogger() {
    }

    public static void init(Context context, Executor executor, int fileLevel) {
        sFileLevel = fileLevel;
    }

    /** Trace log of the push process. */
    public static void initPushTrace(Context context, Executor executor, int fileLevel) {
        sFileLevel = fileLevel;
    }

    public static void i(com.selrovel.protocol.log.ILog.LogTag tag, String format, Object... args) {
        Log.i(TAG, (tag == null ? "" : tag + " ") + format(format, args));
    }

    public static void w(com.selrovel.protocol.log.ILog.LogTag tag, String format, Object... args) {
        Log.w(TAG, (tag == null ? "" : tag + " ") + format(format, args));
    }

    public static void e(com.selrovel.protocol.log.ILog.LogTag tag, String message) {
        Log.e(TAG, (tag == null ? "" : tag + " ") + message);
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
