package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a query of a live's online users. */
public class QueryOnlineUserRspModel implements Serializable {
}
