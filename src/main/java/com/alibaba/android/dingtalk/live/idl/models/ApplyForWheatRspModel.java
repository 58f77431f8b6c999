package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a viewer's request to join the anchor on the mic. */
public class ApplyForWheatRspModel implements Serializable {
}
