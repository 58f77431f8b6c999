// Stand-in for the Doraemon common helpers: string joining, stack traces, app uid/target sdk, thread checks.
package com.alibaba.doraemon.utils;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public final class CommonUtils {

    private CommonUtils() {
    }

    /** The parts joined without separator; null parts read "null". */
    public static String getAppendString(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object p : parts) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    public static String getStackMsg(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static int getApplicationUid(Context context) {
        return context == null || context.getApplicationInfo() == null ? -1 : context.getApplicationInfo().uid;
    }

    public static int getTargetSdkVersion(Context context) {
        return context == null || context.getApplicationInfo() == null
                ? Build.VERSION.SDK_INT : context.getApplicationInfo().targetSdkVersion;
    }

    /** True when the app targets API 30 or later. */
    public static boolean isTarget30FeatureEnable(Context context) {
        return getTargetSdkVersion(context) >= 30;
    }

    public static String map2JSONString(Map<String, String> map) {
        return map == null ? "{}" : new Gson().toJson(map);
    }

    public static void throwExceptionIfInMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("must not be called on the main thread");
        }
    }

    public static void throwExceptionNotMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }
}
