package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** Asks for the records of conversation cid (of anchor openId when positive), a page from index. */
public class ListLiveRecordsReqObject implements Serializable {
    public String cid;
    public long openId;
    public int count;
    public int index;
}
