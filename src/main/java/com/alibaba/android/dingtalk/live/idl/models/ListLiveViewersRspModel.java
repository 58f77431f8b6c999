package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** A page of the viewers of a live; isEnd 1 when it is the last. */
public class ListLiveViewersRspModel implements Serializable {
    public List<Long> viewers;
    public Integer isEnd;
}
