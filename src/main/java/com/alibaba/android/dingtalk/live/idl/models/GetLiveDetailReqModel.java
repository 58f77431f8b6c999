package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Asks for a live of one unified type. */
public class GetLiveDetailReqModel implements Serializable {
    public String liveUuid;
    public Integer unifyLiveType;
}
