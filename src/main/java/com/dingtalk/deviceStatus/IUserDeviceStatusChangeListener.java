package com.dingtalk.deviceStatus;

/** Hears the device statuses of one user change. */
public interface IUserDeviceStatusChangeListener {
    void onDeviceStatusChange(long uid, IUserDeviceStatusInfo info);
}
