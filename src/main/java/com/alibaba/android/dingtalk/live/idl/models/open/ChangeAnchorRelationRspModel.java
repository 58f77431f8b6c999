package com.alibaba.android.dingtalk.live.idl.models.open;

import java.io.Serializable;

/** The relation to the anchor after a follow or unfollow. */
public class ChangeAnchorRelationRspModel implements Serializable {
    public AnchorRelationStatusModel anchorRelationStatus;
}
