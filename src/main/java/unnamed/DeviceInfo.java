package unnamed;

/** The trusted-device facts the login server keeps for this device. */
public final class DeviceInfo {
    public String deviceId;
    public String deviceName;
    public boolean trusted;

    /** For a health record: the device it came from, by unique code, name and model. */
    public String deviceModel;

    public DeviceInfo() {
    }

    public DeviceInfo(String deviceId, String deviceName, String deviceModel) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
    }
}
