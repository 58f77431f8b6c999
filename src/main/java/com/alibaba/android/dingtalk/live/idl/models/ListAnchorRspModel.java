package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** A page of anchors; isEnd 1 when it is the last. */
public class ListAnchorRspModel implements Serializable {
    public List<Long> anchors;
    public Integer isEnd;
}
