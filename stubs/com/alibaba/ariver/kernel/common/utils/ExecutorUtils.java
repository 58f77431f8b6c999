// Stands in for the mini-app engine (ariver): runs work on its worker threads or the main thread.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorUtils {
    private static final Map<ExecutorType, ExecutorService> EXECUTORS = new ConcurrentHashMap<>();

    private ExecutorUtils() {
    }

    public static void runNotOnMain(ExecutorType type, Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        EXECUTORS.computeIfAbsent(type, t -> Executors.newCachedThreadPool()).execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
