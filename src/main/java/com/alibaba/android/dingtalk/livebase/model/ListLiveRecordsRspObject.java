package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;
import java.util.List;

/** A page of live records, whether it is the last, and the texts telling how long records are kept. */
public class ListLiveRecordsRspObject implements Serializable {
    public List<LiveInfoObject> records;
    public boolean isEnd;
    public String recordSaveText;
    public String recordSaveTextNoRecord;
}
