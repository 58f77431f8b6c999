package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Titles of a conversation's records that start with the keyword. */
public class SearchLiveRecordsSuggestReqModel implements Serializable {
    public String keyword;
    public String cid;
}
