// Stand-in for the Doraemon app state helper.
package com.alibaba.doraemon.utils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public final class AppUtil {

    private AppUtil() {
    }

    public static boolean isAppBackgroundCompat() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        return monitor == null || monitor.isBackgroundCompat();
    }
}
