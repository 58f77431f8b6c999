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

    /** The Java heap in use, in bytes. */
    public static long getCurrent() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /** The Java heap's limit, in bytes. */
    public static long getLimit() {
        return Runtime.getRuntime().maxMemory();
    }

    /** The heap's use in percent when it is 90 or more (nearly full), else -1. */
    public static int calculate(long current, long limit) {
        if (limit <= 0) {
            return -1;
        }
        int percent = (int) (current * 100 / limit);
        return percent >= 90 ? percent : -1;
    }

    /** The signature of a nearly full heap, e.g. "java_heap_95". */
    public static String describe(int percent) {
        return percent == -1 ? "" : "java_heap_" + percent;
    }
}
