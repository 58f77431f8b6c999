// Stand-in for the Doraemon traffic white-list monitor: keeps the callbacks that tell which traffic is
// expected; nothing measures traffic here.
package com.alibaba.doraemon.stats;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrafficStatsWhiteMonitor {

    public static final String TRAFFICSTATSWHITE_ARTIFACT = "TRAFFICSTATSWHITE";

    /** Tells whether a traffic source is expected (white-listed). */
    public interface StatsWhiteCallback {
        boolean isWhite(String source);
    }

    private final List<StatsWhiteCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public void registerStatsWhiteCallback(StatsWhiteCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public boolean isWhite(String source) {
        for (StatsWhiteCallback c : mCallbacks) {
            if (c.isWhite(source)) {
                return true;
            }
        }
        return false;
    }
}
