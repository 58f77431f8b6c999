package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to ending a subscription to a live's channel. */
public class PMUnSubscribeRspModel implements Serializable {
}
