package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Asks for the state of the live uuid in conversation cid. */
public class GetLiveInfoReqModel implements Serializable {
    public String cid;
    public String liveUuid;
}
