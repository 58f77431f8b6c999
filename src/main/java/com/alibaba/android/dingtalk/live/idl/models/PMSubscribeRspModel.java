package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a subscription to a live's channel: the subscriber's role and period. */
public class PMSubscribeRspModel implements Serializable {
    public Integer role;
    public Integer period;
}
