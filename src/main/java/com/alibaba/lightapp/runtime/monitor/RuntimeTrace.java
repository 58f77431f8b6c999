package com.alibaba.lightapp.runtime.monitor;

import android.util.Log;

/** Trace lines of the mini-app runtime, written to the log under "RuntimeTrace". */
public final class RuntimeTrace {
    private static final String TAG = "RuntimeTrace";

    private RuntimeTrace() {
    }

    public static void trace(String source, String message) {
        Log.i(TAG, source + ": " + message);
    }

    /** A trace line with extra values; the pieces are joined. */
    public static void trace(String source, java.util.Map extras, Object... pieces) {
        StringBuilder message = new StringBuilder();
        for (Object piece : pieces) {
            message.append(piece).append(' ');
        }
        Log.i(TAG, source + ": " + message + (extras == null ? "" : String.valueOf(extras)));
    }
}
