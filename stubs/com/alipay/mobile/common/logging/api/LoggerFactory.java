// Stand-in for the payment app SDK's logger factory: a trace logger that writes to the Android log.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.Log;

public final class LoggerFactory {

    /** Writes trace lines. */
    public static final class TraceLogger {
        public void info(String tag, String msg) {
            Log.i(tag, msg == null ? "" : msg);
        }

        public void error(String tag, String msg) {
            Log.e(tag, msg == null ? "" : msg);
        }

        public void warn(String tag, String msg) {
            Log.w(tag, msg == null ? "" : msg);
        }

        public void debug(String tag, String msg) {
            Log.d(tag, msg == null ? "" : msg);
        }
    }

    private static final TraceLogger TRACE = new TraceLogger();
    private static volatile Context sContext;

    private LoggerFactory() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }
}
