package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The paid-plan abilities of a live, as the server sends them. */
public class CommerceAbility implements Serializable {
    public Boolean allowLinkMic;
    public Boolean allowLinkShare;
    public Boolean allowWaterMask;
    public String commerceJumpUrl;
}
