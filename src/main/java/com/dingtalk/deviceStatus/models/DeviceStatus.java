package com.dingtalk.deviceStatus.models;

import java.io.Serializable;

/** One status of a watched device. */
public class DeviceStatus implements Serializable {
    /** "mac", "win" or another platform. */
    public String platform;
    /** 1 while online. */
    public int status;
}
