package com.alibaba.android.dingtalk.live.rpc.model.calendar;

import java.io.Serializable;

/** Asks for what a planned live needs to start. */
public class GetStartLiveInfoReqModel implements Serializable {
    public String uuid;
}
