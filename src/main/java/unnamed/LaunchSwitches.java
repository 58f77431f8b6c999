package unnamed;

import com.alibaba.doraemon.Doraemon;

/**
 * Switches read while the process launches, before the config service is up.
 */
public final class LaunchSwitches {

    private LaunchSwitches() {
    }

    /** Verbose launch tracing (such as recording the provider query that started a process): not in release builds. */
    public static boolean isVerboseEnabled() {
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
    }
}
