package com.alibaba.android.dingtalk.live.idl.models.open;

import java.io.Serializable;

/** The relation to the anchor of a live. */
public class GetAnchorRelationStatusRspModel implements Serializable {
    public AnchorRelationStatusModel anchorRelationStatus;
}
