/*
 * Maps a platform name to a device-type code and checks a status list for an online desktop
 * device.
 */
package unnamed;

import com.dingtalk.deviceStatus.IDeviceStatusInfo;

import java.util.ArrayList;

public final class DeviceStatusUtils {
    public static int platformToType(String platform) {
        // mac gives 0, win gives 1, anything else, null included, gives 2.
        return "mac".equals(platform) ? 0 : "win".equals(platform) ? 1 : 2;
    }

    public static boolean hasOnlineDevice(ArrayList<IDeviceStatusInfo> infos) {
        if (CollectionUtils.isEmpty(infos)) return false;

        for (IDeviceStatusInfo info : infos) {
            if (info.getOnLiveValue() == 1 && (info.getDeviceType() == 0 || 1 == info.getDeviceType())) {
                return true;
            }
        }

        return false;
    }
}
