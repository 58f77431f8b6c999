package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** A keyword search of the records of a conversation, a page from index. */
public class SearchLiveRecordsReqModel implements Serializable {
    public String keyword;
    public String cid;
    public Integer count;
    public Integer index;
}
