// Stand-in for the payment app's ad-space logger.
package com.alipay.android.phone.businesscommon.ucdp.log;

import android.util.Log;

public final class UcdpLogger {

    private UcdpLogger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg == null ? "" : msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg == null ? "" : msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg == null ? "" : msg, t);
    }
}
