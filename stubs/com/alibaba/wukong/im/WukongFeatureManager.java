// Stand-in for the IM engine's feature switches: kept in memory, all off until set.
package com.alibaba.wukong.im;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WukongFeatureManager {

    private static final WukongFeatureManager INSTANCE = new WukongFeatureManager();
    private final Map<String, Boolean> mFeatures = new ConcurrentHashMap<>();

    public static WukongFeatureManager getInstance() {
        return INSTANCE;
    }

    public void setFeature(String name, boolean enabled) {
        mFeatures.put(name, enabled);
    }

    public boolean isFeatureEnabled(String name) {
        Boolean b = mFeatures.get(name);
        return b != null && b;
    }

    public boolean isDoraemonThreadMonitor() {
        return isFeatureEnabled("doraemon_thread_monitor");
    }

    public boolean isSupportTooLong2NotShowLastMsg() {
        return isFeatureEnabled("too_long2_not_show_last_msg");
    }
}
