package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to leaving a live's link-mic channel. */
public class LeaveChannelRspModel implements Serializable {
}
