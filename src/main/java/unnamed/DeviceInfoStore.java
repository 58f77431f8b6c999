/*
 * One shared instance holds a single DeviceInfo; store replaces it and get returns it, null until
 * the first store.
 */
package unnamed;

/** The last device info fetched from the server. */
public final class DeviceInfoStore {

    private static final DeviceInfoStore INSTANCE = new DeviceInfoStore();

    /**
     * Volatile, so a value stored on one thread is seen by get on another.
     */
    private volatile DeviceInfo deviceInfo;

    private DeviceInfoStore() {
    }

    public static DeviceInfoStore getInstance() {
        return INSTANCE;
    }

    public void store(DeviceInfo info) {
        this.deviceInfo = info;
    }

    public DeviceInfo get() {
        return deviceInfo;
    }
}
