package unnamed;

/**
 * A device tracker that rates the memory the device and process have left: its level is the
 * memory level, unweighted.
 */
public abstract class MemoryTracker extends WeightedDeviceTracker {

    public MemoryTracker() {
        super(1.0f);
    }

    public abstract int getMemoryLevel();

    @Override
    public int getCpuLoad() {
        return getMemoryLevel();
    }
}
