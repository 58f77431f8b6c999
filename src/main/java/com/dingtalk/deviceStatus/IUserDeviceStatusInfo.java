package com.dingtalk.deviceStatus;

import java.util.ArrayList;

/** The statuses of a user's devices; null while none is known. */
public interface IUserDeviceStatusInfo {
    ArrayList<IDeviceStatusInfo> getDeviceStatusInfoList();
}
