package com.alibaba.android.dingtalk.live.rpc.model.publive.comment;

import java.io.Serializable;

/** A page of a public live's comments. */
public class GetCommentListRspModel implements Serializable {
}
