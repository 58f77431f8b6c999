/*
 * Runs tasks either on the main thread, through a handler made when the class loads, or on one
 * background thread that is started on first use and never quit.
 */
package com.alibaba.android.dingtalk.live.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** The main-thread handler and one background thread of the live module. */
public final class HandlerUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Handler worker;

    private HandlerUtils() {
    }

    /**
     * Synchronized so that concurrent first calls start only one thread.
     */
    private static synchronized Handler worker() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("live-worker");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * Reaches only the main handler, not tasks queued by postToWorker.
     */
    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    public static void postToWorker(Runnable runnable) {
        worker().post(runnable);
    }
}
