package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The answer to a text sent into a live. */
public class SendLiveTextMsgRspModel implements Serializable {
    public Long msgId;
}
