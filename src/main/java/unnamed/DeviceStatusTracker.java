package unnamed;

/** Counts the device's account events (a login...) in the statistics. */
public final class DeviceStatusTracker {
    public static final int LOGIN = 1;

    private static final DeviceStatusTracker INSTANCE = new DeviceStatusTracker();

    private DeviceStatusTracker() {
    }

    public static DeviceStatusTracker getInstance() {
        return INSTANCE;
    }

    public void track(int event) {
        SpmTracker.getInstance().commitCountEvent("device", "device_status", String.valueOf(event), 1);
    }
}
