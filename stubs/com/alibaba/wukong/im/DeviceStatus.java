// Stand-in for the IM engine's online status of one of a user's devices.
package com.alibaba.wukong.im;

import java.io.Serializable;

public class DeviceStatus implements Serializable {
    public long openId;
    public String deviceId;
    public int platform;
    public int status;
    public long modifyTime;
}
