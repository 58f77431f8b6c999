package unnamed;

/** The trusted-device facts the login server keeps for this device. */
public final class DeviceInfo {
    public String deviceId;
    public String deviceName;
    public boolean trusted;
}
