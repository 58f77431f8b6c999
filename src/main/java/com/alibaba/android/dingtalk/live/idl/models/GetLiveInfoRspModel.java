package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The state of one live of a conversation. */
public class GetLiveInfoRspModel implements Serializable {
    public String cid;
    public String liveUuid;
    public Integer status;
}
