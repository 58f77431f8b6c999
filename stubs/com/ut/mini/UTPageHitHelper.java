// Stand-in for the user-tracking page helper: the name of the current page (the top activity).
package com.ut.mini;

import android.app.Activity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public final class UTPageHitHelper {

    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentPageName() {
        LifecycleMonitor m = (LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        Activity a = m == null ? null : m.getForegroundTopActivity();
        return a == null ? "" : a.getClass().getSimpleName();
    }
}
