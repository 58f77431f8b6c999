package com.alibaba.android.dingtalk.live.rpc.models.push;

import com.alibaba.android.dingtalk.live.rpc.models.LinkMicConfInfoModel;
import com.alibaba.android.dingtalk.live.rpc.models.LinkMicConfUserModel;

/** The anchor invites a user into the link-mic conference of a live. */
public class LinkMicInvitePushModel {
    public String uuid;
    public LinkMicConfInfoModel confInfo;
    public LinkMicConfUserModel confInvitee;
}
