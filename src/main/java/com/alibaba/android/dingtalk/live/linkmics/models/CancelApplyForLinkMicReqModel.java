package com.alibaba.android.dingtalk.live.linkmics.models;

import java.io.Serializable;

/** A viewer takes back the request to link mic. */
public class CancelApplyForLinkMicReqModel implements Serializable {
    public String cid;
    public String uuid;
}
