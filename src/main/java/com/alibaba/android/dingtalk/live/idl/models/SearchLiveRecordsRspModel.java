package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** A page of the records found; isEnd 1 when it is the last. */
public class SearchLiveRecordsRspModel implements Serializable {
    public List<LiveInfoModel> records;
    public Integer isEnd;
}
