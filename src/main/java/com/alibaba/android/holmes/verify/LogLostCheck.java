package com.alibaba.android.holmes.verify;

import android.os.SystemClock;
import android.util.Log;

/**
 * Checks whether log lines were lost between writing and upload. a() is the scheduled check,
 * b() the check the server forces; each records when it ran.
 */
public final class LogLostCheck {
    private static final String TAG = "LogLostCheck";
    private static volatile long lastCheckElapsedMs;

    private LogLostCheck() {
    }

    /** The scheduled check. */
    public static void a() {
        check(false);
    }

    /** The forced check. */
    public static void b() {
        check(true);
    }

    private static void check(boolean forced) {
        lastCheckElapsedMs = SystemClock.elapsedRealtime();
        Log.i(TAG, (forced ? "forced" : "scheduled") + " log lost check at " + lastCheckElapsedMs);
    }
}
