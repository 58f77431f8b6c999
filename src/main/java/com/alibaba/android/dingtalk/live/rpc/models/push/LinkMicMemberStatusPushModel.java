package com.alibaba.android.dingtalk.live.rpc.models.push;

import com.alibaba.android.dingtalk.live.rpc.models.LinkMicConfUserModel;

/** A member of a live's link-mic conference changed status. */
public class LinkMicMemberStatusPushModel {
    public String uuid;
    public LinkMicConfUserModel member;
}
