package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The stopped live and how long it ran. */
public class StopLiveRspModel implements Serializable {
    public String liveUuid;
    public Long duration;
}
