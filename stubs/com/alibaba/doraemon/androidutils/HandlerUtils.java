// Stand-in for the Doraemon handler helper: the main looper's handler.
package com.alibaba.doraemon.androidutils;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtils {

    private static volatile Handler sMain;

    private HandlerUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable r) {
        getMainLooperHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getMainLooperHandler().postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        getMainLooperHandler().removeCallbacks(r);
    }

    public static Handler getMainLooperHandler() {
        if (sMain == null) {
            synchronized (HandlerUtils.class) {
                if (sMain == null) {
                    sMain = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMain;
    }
}
