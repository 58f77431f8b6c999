package com.alibaba.android.dingtalkim.badge.rpc.idl.model;

import java.io.Serializable;

/** The badge of one source (of one org, when set). */
public class GetBadgeParam implements Serializable {
    public String sourceKey;
    public Long orgId;
}
