package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Asks which conversations a live is shared to. */
public class ListSharedCidsReqModel implements Serializable {
    public String uuid;
    public Integer unifyLiveType;
}
