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
}
