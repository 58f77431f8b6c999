package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a link-mic call placed to a user. */
public class CallRspModel implements Serializable {
}
