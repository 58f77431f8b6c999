package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** The live notices not read yet. */
public class LiveDynamicMsgObject implements Serializable {
    public int unreadCount;
    public long lastMsgTime;
}
