package com.alibaba.android.dingtalk.live.rpc.model.publive.comment;

import java.io.Serializable;

/** The server's answer to a like given on a public live. */
public class CreateLikeRspModel implements Serializable {
}
