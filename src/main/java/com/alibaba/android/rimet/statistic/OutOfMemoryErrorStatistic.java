package com.alibaba.android.rimet.statistic;

import unnamed.Logger;
import unnamed.SpmUtils;

/**
 * Statistics of crashes and out-of-memory errors.
 */
public final class OutOfMemoryErrorStatistic {

    private OutOfMemoryErrorStatistic() {
    }

    /** Counts a crash report by the startup stage it carries (its STARTUP_TIME flag). */
    public static void reportStartupTime(String startupFlag) {
        Logger.log("general", "OutOfMemoryErrorStatistic", "crash startup time: " + startupFlag);
        SpmUtils.getInstance().commitCountEvent("crash_startup_time", String.valueOf(startupFlag), 1.0);
    }
}
