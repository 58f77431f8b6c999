package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** A page of live records; isEnd 1 when it is the last. */
public class ListLiveRecordsRspModel implements Serializable {
    public List<LiveInfoModel> records;
    public Integer isEnd;
    public String recordSaveText;
    public String recordSaveTextNoRecord;
}
