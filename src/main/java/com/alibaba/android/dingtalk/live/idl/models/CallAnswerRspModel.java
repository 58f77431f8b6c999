package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a link-mic call being answered. */
public class CallAnswerRspModel implements Serializable {
}
