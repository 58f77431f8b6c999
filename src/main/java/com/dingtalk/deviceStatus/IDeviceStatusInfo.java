package com.dingtalk.deviceStatus;

/** The status of one of a user's devices: its type (0 mac, 1 windows, 2 other), platform and online value. */
public interface IDeviceStatusInfo {
    int getDeviceType();

    String getPlatform();

    /** 1 while the device is online. */
    int getOnLiveValue();
}
