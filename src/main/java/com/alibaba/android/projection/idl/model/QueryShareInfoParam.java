package com.alibaba.android.projection.idl.model;

import java.util.List;

/** Asks the share server how a cast code can be shared. */
public class QueryShareInfoParam implements java.io.Serializable {
    public String shareCode;
    public String ssid;
    public List<Integer> supportEngines;
    public boolean forceGetDeviceUid;
}
