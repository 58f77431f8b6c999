package com.alibaba.alimei.restfulapi.utils;

import android.util.Log;

/** Helpers of the mail REST layer. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The throwable's stack trace as text, for logs and alarms. */
    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
