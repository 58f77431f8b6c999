package com.alibaba.android.dingtalk.live.rpc.model;

import java.io.Serializable;

/** Joins the group cid that a live of bizId links to. */
public class JoinGroupReqModel implements Serializable {
    public String bizId;
    public String cid;

    public JoinGroupReqModel(String bizId, String cid) {
        this.bizId = bizId;
        this.cid = cid;
    }
}
