// Stand-in for the Doraemon helper that names the top activity (from the lifecycle monitor).
package com.alibaba.doraemon.impl.health.Statistics.traffic.statsmanager;

import android.app.Activity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public final class OnActivityLifeCycleHelper {

    private static final OnActivityLifeCycleHelper INSTANCE = new OnActivityLifeCycleHelper();

    public static OnActivityLifeCycleHelper getInstance() {
        return INSTANCE;
    }

    public String getTopActivityName() {
        LifecycleMonitor m = (LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        Activity a = m == null ? null : m.getForegroundTopActivity();
        return a == null ? "" : a.getClass().getSimpleName();
    }
}
