package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;
import java.util.List;

/** A page of the viewers (uids) of a live, whether it is the last, and the id it was asked with. */
public class ListLiveViewersRspObject implements Serializable {
    public long id;
    public List<Long> viewers;
    public boolean isEnd;
}
