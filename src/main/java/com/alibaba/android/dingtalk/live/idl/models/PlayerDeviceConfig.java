package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Player settings for the device: a background colour and hardware decoding. */
public class PlayerDeviceConfig implements Serializable {
    public String backgroundColorSecond;
    public boolean enable264HardwareDecode;
    public boolean enable265HardwareDecode;
}
