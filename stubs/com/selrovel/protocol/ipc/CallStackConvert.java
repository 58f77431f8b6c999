// Stand-in for the long-link protocol's call-stack transport form (for flow-control diagnostics).
package com.selrovel.protocol.ipc;

import android.os.Bundle;
import android.util.Log;

public final class CallStackConvert {

    static final String KEY_STACK = "call_stack";
    private static final String KEY_URL = "call_stack_url";

    private CallStackConvert() {
    }

    /** Adds the current call stack and the URL to the bundle. */
    public static void catchStack2Bundle(Bundle data, String url) {
        if (data != null) {
            data.putString(KEY_STACK, Log.getStackTraceString(new Throwable()));
            data.putString(KEY_URL, url);
        }
    }

    public static String getCallStackFromBundle(Bundle data) {
        return data == null ? null : data.getString(KEY_STACK);
    }

    public static String getUrlFromBundle(Bundle data) {
        return data == null ? null : data.getString(KEY_URL);
    }
}
