/*
 * Status holder returned to callers; the wrapper writes the list directly and leaves it null when
 * no statuses are known.
 */
package unnamed;

import com.dingtalk.deviceStatus.IDeviceStatusInfo;
import com.dingtalk.deviceStatus.IUserDeviceStatusInfo;

import java.util.ArrayList;

public class UserDeviceStatusInfo implements IUserDeviceStatusInfo {
    ArrayList<IDeviceStatusInfo> deviceStatusList;

    @Override
    public ArrayList<IDeviceStatusInfo> getDeviceStatusInfoList() {
        return this.deviceStatusList;
    }
}
