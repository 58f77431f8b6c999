// Stand-in for the IM engine's callback helpers: null-safe delivery of results and a UI-thread runner.
package com.alibaba.wukong;

import android.os.Handler;
import android.os.Looper;

public final class CallbackUtils {

    private static volatile Handler sMainHandler;

    private CallbackUtils() {
    }

    private static Handler mainHandler() {
        if (sMainHandler == null) {
            synchronized (CallbackUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static <T> void onSuccess(Callback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static <T> void onException(Callback<T> callback, String code, String reason) {
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    public static <T> void onProgress(Callback<T> callback, T data, int progress) {
        if (callback != null) {
            callback.onProgress(data, progress);
        }
    }

    /** Runs the task at once when already on the main thread, otherwise posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }
}
