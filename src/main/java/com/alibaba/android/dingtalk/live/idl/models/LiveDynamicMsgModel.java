package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The live notices not read yet. */
public class LiveDynamicMsgModel implements Serializable {
    public Integer unreadCount;
    public Long lastMsgTime;
}
