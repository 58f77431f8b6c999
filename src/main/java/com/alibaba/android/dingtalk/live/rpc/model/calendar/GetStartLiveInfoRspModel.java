package com.alibaba.android.dingtalk.live.rpc.model.calendar;

import java.io.Serializable;

/** What a planned live needs to start: its conversation and its type. */
public class GetStartLiveInfoRspModel implements Serializable {
    public String cid;
    public Integer unifyLiveType;
    public String title;
    public Long ownerOrgId;
}
