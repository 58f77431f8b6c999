// Stand-in for the user-tracking SDK: trackers by app key, nothing is sent.
package com.ut.mini;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker mDefault = new UTTracker();
    private final Map<String, UTTracker> mTrackers = new ConcurrentHashMap<>();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return mDefault;
    }

    public UTTracker getTrackerByAppkey(String appKey) {
        if (appKey == null) {
            return mDefault;
        }
        UTTracker t = mTrackers.get(appKey);
        if (t == null) {
            t = new UTTracker();
            mTrackers.put(appKey, t);
        }
        return t;
    }
}
