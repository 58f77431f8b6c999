package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** One requirement to start a live: its type and whether it is met (1). */
public class PermissionInfo implements Serializable {
    public Integer type;
    public Integer satisfied;
    public Long orgId;
}
