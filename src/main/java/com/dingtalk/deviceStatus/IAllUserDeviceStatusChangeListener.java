package com.dingtalk.deviceStatus;

/** Hears that the device statuses of some watched users changed. */
public interface IAllUserDeviceStatusChangeListener {
    void onDeviceStatusChange();
}
