package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to joining a live's link-mic channel. */
public class JoinChannelRspModel implements Serializable {
}
