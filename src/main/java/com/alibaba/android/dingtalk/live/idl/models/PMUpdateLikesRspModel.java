package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a live's like count being updated. */
public class PMUpdateLikesRspModel implements Serializable {
}
