package com.alibaba.android.dingtalk.live.rpc.model;

import java.io.Serializable;

/** The live server's answer to joining the group a live links to ({@link JoinGroupReqModel}). */
public class JoinGroupRspModel implements Serializable {
}
