package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** Who may watch a live: its public type and the orgs. */
public class UpdateViewPermissionReqModel implements Serializable {
    public String uuid;
    public Integer publicType;
    public List<Long> orgIdList;
}
