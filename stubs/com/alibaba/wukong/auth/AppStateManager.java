// Stand-in for the IM engine's app-state tracker: asks the app's lifecycle monitor whether the app is
// in the background.
package com.alibaba.wukong.auth;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public final class AppStateManager {
    private static final AppStateManager INSTANCE = new AppStateManager();

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    /** True while no activity of the app is shown; false when the lifecycle monitor isn't there. */
    public boolean isBackground() {
        Object artifact = Doraemon.getArtifact("LIFECYCLE");
        return artifact instanceof LifecycleMonitor && ((LifecycleMonitor) artifact).isBackground();
    }
}
