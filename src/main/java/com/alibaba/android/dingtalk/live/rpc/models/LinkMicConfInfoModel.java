package com.alibaba.android.dingtalk.live.rpc.models;

import java.io.Serializable;

/** The link-mic conference of a live. */
public class LinkMicConfInfoModel implements Serializable {
    public String conferenceId;
}
