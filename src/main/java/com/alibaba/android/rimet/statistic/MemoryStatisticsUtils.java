package com.alibaba.android.rimet.statistic;

/**
 * Memory statistics helpers.
 */
public final class MemoryStatisticsUtils {

    private MemoryStatisticsUtils() {
    }

    /** The name of an out-of-memory reason code: 1 the Java heap reached its limit. */
    public static String a(int reason) {
        return reason == 1 ? "java_heap_limit" : "unknown";
    }
}
