package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Asks for the play, thumb-up and link-mic settings of a live on this device. */
public class GetLiveConfigReqModel implements Serializable {
    public String bizico;
    public String uuid;
    public PlayerDeviceInfo deviceInfo;

    public GetLiveConfigReqModel() {
    }

    public GetLiveConfigReqModel(String bizico, String uuid, PlayerDeviceInfo deviceInfo) {
        this.bizico = bizico;
        this.uuid = uuid;
        this.deviceInfo = deviceInfo;
    }
}
