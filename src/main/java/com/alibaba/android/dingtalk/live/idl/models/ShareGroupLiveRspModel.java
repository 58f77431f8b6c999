package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** The groups the live was shared to. */
public class ShareGroupLiveRspModel implements Serializable {
    public List<String> successCids;
}
