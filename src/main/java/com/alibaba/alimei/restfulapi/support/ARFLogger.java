/*
 * Passes the REST layer's error messages, with an optional throwable, straight to Android's Log at
 * error level.
 */
package com.alibaba.alimei.restfulapi.support;

import android.util.Log;

/** The mail REST layer's log. */
public final class ARFLogger {

    private ARFLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
