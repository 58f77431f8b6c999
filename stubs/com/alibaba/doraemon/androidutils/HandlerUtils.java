// Stand-in for the Doraemon handler helper: the main looper's handler.
package com.alibaba.doraemon.androidutils;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtils {

    private static volatile Handler sMain;

    private HandlerUtils() {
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
