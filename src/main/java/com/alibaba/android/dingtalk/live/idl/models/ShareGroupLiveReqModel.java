package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** Shares a live to groups. */
public class ShareGroupLiveReqModel implements Serializable {
    public String uuid;
    public List<String> cidList;
}
