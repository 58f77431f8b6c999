package com.alibaba.android.rtlocationinterface.models;

import java.io.Serializable;

/** An app that asked for the user's location trace. */
public class AppInfo implements Serializable {
    public String corpId;
    public String appAgentId;
    public String appName;

    @Override
    public String toString() {
        return "AppInfo{corpId=" + corpId + ", appAgentId=" + appAgentId + ", appName=" + appName + "}";
    }
}
