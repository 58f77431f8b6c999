/*
 * An immutable value holder for IDeviceStatusInfo: the package-private constructor sets the device
 * type, platform and on-live value, and each getter returns its field unchanged.
 */
package unnamed;

import com.dingtalk.deviceStatus.IDeviceStatusInfo;

/** One device's status as the cache keeps it. */
final class DeviceStatusInfo implements IDeviceStatusInfo {
    private final int deviceType;
    private final String platform;
    /**
     * Returned as given; no range is checked here.
     */
    private final int onLive;

    DeviceStatusInfo(int deviceType, String platform, int onLive) {
        this.deviceType = deviceType;
        this.platform = platform;
        this.onLive = onLive;
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public int getOnLiveValue() {
        return onLive;
    }
}
