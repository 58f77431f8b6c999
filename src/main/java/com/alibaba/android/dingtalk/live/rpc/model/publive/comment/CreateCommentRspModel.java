package com.alibaba.android.dingtalk.live.rpc.model.publive.comment;

import java.io.Serializable;

/** The server's answer to a comment posted on a public live. */
public class CreateCommentRspModel implements Serializable {
}
