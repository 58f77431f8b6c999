package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** Asks for the viewers of live liveUuid of conversation cid, a page from index. */
public class ListLiveViewersReqObject implements Serializable {
    public String cid;
    public String liveUuid;
    public int index;
    public int count;
}
