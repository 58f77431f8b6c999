package com.alibaba.android.dingtalk.live.rpc.model;

import java.io.Serializable;
import java.util.List;

/** A page of anchors, and whether it is the last. */
public class ListAnchorRspObject implements Serializable {
    public List<AnchorObject> anchors;
    public boolean isEnd;
}
