// Stand-in for the Doraemon health log helper.
package com.alibaba.doraemon.impl.health.utils;

import android.util.Log;

public final class HealthLogUtil {

    private HealthLogUtil() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message == null ? "" : message);
    }
}
