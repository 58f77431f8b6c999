package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** The answer to sharing a live record. */
public class ShareLiveRecordRspModel implements Serializable {
    public List<String> successCids;
}
