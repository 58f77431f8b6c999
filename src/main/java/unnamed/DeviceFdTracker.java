/*
 * Scores the process's open file descriptors against 2048 and turns the free share into a level,
 * passing a 0.5f weight to WeightedDeviceTracker.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDLog;

import java.io.File;

public final class DeviceFdTracker extends WeightedDeviceTracker {

    public DeviceFdTracker() {
        super(.5f);
    }

    private static int countOpenFds() {
        try {
            File[] files = new File("/proc/" + android.os.Process.myPid() + "/fd").listFiles();
            // If listFiles returns null, the length access throws and the catch yields 0
            // descriptors.
            return files.length;
        } catch (Throwable e) {
            // do nothing
        }
        return 0;
    }

    @Override
    public final int getCpuLoad() {
        int count = countOpenFds();
        int use = (int) (count * 1.0f / 2048 * 100);
        int runtimeLevel = toLevel(Math.max(0, 100 - use));
        DDLog.d("DeviceFdTracker", "DeviceTracker, runtime fd stats, opened: " + count + ", used: " + use + ", final: " + runtimeLevel);
        return runtimeLevel;
    }
}
