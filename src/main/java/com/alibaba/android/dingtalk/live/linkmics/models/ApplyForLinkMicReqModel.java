package com.alibaba.android.dingtalk.live.linkmics.models;

import java.io.Serializable;

/** A viewer asks the anchor of a live to link mic. */
public class ApplyForLinkMicReqModel implements Serializable {
    public String cid;
    public String uuid;
}
