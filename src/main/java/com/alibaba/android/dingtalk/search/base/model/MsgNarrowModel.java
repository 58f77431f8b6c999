package com.alibaba.android.dingtalk.search.base.model;

import java.io.Serializable;
import java.util.List;

/** Filters a message search starts with: a time range, senders and conversations (a "uid:uid" id for a single chat). */
public class MsgNarrowModel implements Serializable {
    private long fromTime;
    private long endTime;
    private List<Long> uids;
    private List<String> cids;

    public MsgNarrowModel() {
    }

    public MsgNarrowModel(long fromTime, long endTime, List<Long> uids, List<String> cids) {
        this.fromTime = fromTime;
        this.endTime = endTime;
        this.uids = uids;
        this.cids = cids;
    }

    public long getFromTime() {
        return fromTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<Long> getUids() {
        return uids;
    }

    public List<String> getCids() {
        return cids;
    }

    public void setUids(List<Long> uids) {
        this.uids = uids;
    }

    public void setCids(List<String> cids) {
        this.cids = cids;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public void setTimeSpan(long fromTime, long endTime) {
        this.fromTime = fromTime;
        this.endTime = endTime;
    }

    /** A sender, a conversation or a start time is set. */
    public boolean hasSearchCondition() {
        return (uids != null && !uids.isEmpty()) || (cids != null && !cids.isEmpty()) || fromTime > 0;
    }

    public boolean isEmpty() {
        return !hasSearchCondition() && endTime <= 0;
    }
}
