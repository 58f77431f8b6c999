package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.Map;

/** The play, thumb-up and link-mic settings of a live, each a set of named values. */
public class GetLiveConfigRspModel implements Serializable {
    public Map<String, String> play;
    public Map<String, String> like;
    public Map<String, String> linkMic;
    public PlayerDeviceConfig playerDeviceConfig;
    public Integer requestFrequency;
    public Boolean isOnlyPush;
}
