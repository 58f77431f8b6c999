package com.alibaba.lightapp.runtime.ariver.manager;

import android.app.Activity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

/** The web pages' tasks: which activity is on top. */
public final class RimetWebTaskManager {
    public static final RimetWebTaskManager INSTANCE = new RimetWebTaskManager();

    private RimetWebTaskManager() {
    }

    public Activity getTopActivity() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        return monitor == null ? null : monitor.getForegroundTopActivity();
    }
}
