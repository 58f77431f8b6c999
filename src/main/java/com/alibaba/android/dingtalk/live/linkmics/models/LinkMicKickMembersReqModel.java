package com.alibaba.android.dingtalk.live.linkmics.models;

import java.io.Serializable;

/** The anchor removes a member from the link-mic room of a live. */
public class LinkMicKickMembersReqModel implements Serializable {
    public String conferenceId;
    public long memberUid;
    public String uuid;
}
