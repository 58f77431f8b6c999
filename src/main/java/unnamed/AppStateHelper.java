package unnamed;

import android.app.Activity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

/**
 * Whether the app is in the background and its top activity, from the base SDK's lifecycle
 * monitor.
 */
public final class AppStateHelper {

    private AppStateHelper() {
    }

    public static boolean isBackground() {
        return ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).isBackgroundCompat();
    }

    public static Activity getTopActivity() {
        return ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivityCompat();
    }
}
