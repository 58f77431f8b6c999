package com.alibaba.android.dingtalk.live.rpc.models;

import java.io.Serializable;

/** A user of a link-mic conference: who, and how far in (1 invited). */
public class LinkMicConfUserModel implements Serializable {
    public String userId;
    public int attendStatus;
    /** "1" while the user's camera is closed. */
    public String videoStatus;
}
