package com.alibaba.android.search.utils.log;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times the steps of a search against the baseline: begin starts a step, markEnd and end stop
 * it and log how long it took. A step ended without a begin logs nothing.
 */
public final class SearchBaselineUtils {
    private static final String TAG = "SearchBaseline";
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    private SearchBaselineUtils() {
    }

    public static void begin(String step) {
        STARTS.put(step, SystemClock.elapsedRealtime());
    }

    /** Ends the step (as end). */
    public static void markEnd(String step) {
        end(step);
    }

    public static void end(String step) {
        Long start = STARTS.remove(step);
        if (start != null) {
            Log.i(TAG, step + " cost " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
