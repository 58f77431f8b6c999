package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.AppUtil;

/**
 * Runs a reboot when the user can't see it: at once while the app is in the background, else
 * when it next goes there.
 */
public final class BackgroundRebootHelper {

    private BackgroundRebootHelper() {
    }

    public static void log(String message, boolean important) {
        RebootUtils.log(message, important);
    }

    public static void rebootWhenBackground(final Runnable reboot) {
        final LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        if (monitor == null || AppUtil.isAppBackgroundCompat()) {
            reboot.run();
            return;
        }
        monitor.registerAppStateListener(new APPStateListener() {
            @Override
            public void onEnterBackground() {
                monitor.unregisterAppStateListener(this);
                log("app is background, reboot now", false);
                reboot.run();
            }
        });
    }
}
