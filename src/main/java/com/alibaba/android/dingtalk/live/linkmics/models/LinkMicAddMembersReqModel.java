package com.alibaba.android.dingtalk.live.linkmics.models;

import java.io.Serializable;
import java.util.List;

/** The anchor invites members to the link-mic room of a live. */
public class LinkMicAddMembersReqModel implements Serializable {
    public String conferenceId;
    public List<Long> memberUids;
    public String uuid;
}
