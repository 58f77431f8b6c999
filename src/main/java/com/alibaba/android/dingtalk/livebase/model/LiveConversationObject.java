package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** A conversation with a live going on or coming up: the live's id, title, host and start. */
public class LiveConversationObject implements Serializable {
    public String liveUuid;
    public String cid;
    public String title;
    public String anchorNickname;
    public long startTime;
    /** 0 the live itself; other types are entries that point to it. */
    public int type;
}
