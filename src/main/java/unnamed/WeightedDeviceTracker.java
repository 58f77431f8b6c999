/*
 * Scales a subclass's CPU-derived level by a fixed weight to give the runtime level this
 * DeviceTracker reports.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.deviceevaluator.DeviceTracker;

public abstract class WeightedDeviceTracker implements DeviceTracker {

    private static final int[] THRESHOLDS = new int[]{10, 5};

    private final float weight;

    public WeightedDeviceTracker(float weight) {
        this.weight = weight;
    }

    public abstract int getCpuLoad();

    /**
     * Maps a load to a level by the first threshold it reaches: 10 or more gives 0, 5–9 gives 1,
     * and 0–4 gives 2. -1 and other negatives give -1.
     */
    protected static int toLevel(int cpuLoad) {
        if (-1 == cpuLoad) {
            return -1;
        }

        int level = -1;
        for (int i = 0; i < THRESHOLDS.length; i++) {
            if (cpuLoad >= THRESHOLDS[i]) {
                level = i;
                break;
            }
        }

        level = (-1 == level && cpuLoad >= 0) ? THRESHOLDS.length : level;
        return level;
    }

    /**
     * Rounds weight × getCpuLoad(); with weight 1.0 the level passes through unchanged.
     */
    @Override
    public final  int getRuntimeLevel() {
        return Math.round(weight * getCpuLoad());
    }
}
