package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The device a player runs on. */
public class PlayerDeviceInfo implements Serializable {
    public String deviceName;
    public String processorName;
}
