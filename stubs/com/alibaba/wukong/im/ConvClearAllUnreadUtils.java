// Stand-in for the IM engine's "clear all unread" mark: the time of the last clear, kept in memory.
package com.alibaba.wukong.im;

public final class ConvClearAllUnreadUtils {

    private static volatile long sLastClearAllTime;

    private ConvClearAllUnreadUtils() {
    }

    /** Keeps the later of the kept and the given time. */
    public static void updateLastClearAllTime(long time) {
        if (time > sLastClearAllTime) {
            sLastClearAllTime = time;
        }
    }

    public static long getLastClearAllTime() {
        return sLastClearAllTime;
    }
}
