package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.Map;

/** Asks whether the user may start a live, and with what. */
public class CheckLivePermissionReq implements Serializable {
    public String uuid;
    public String cid;
    public String model;
    public Integer unifyLiveType;
    public Map<String, String> mobileSystemInfo;
    public Long ownerOrgId;
}
