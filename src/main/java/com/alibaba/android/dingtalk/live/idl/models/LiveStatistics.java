package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Counts of a live: viewers, thumb-ups and who is online now. */
public class LiveStatistics implements Serializable {
    public Integer uv;
    public Integer pv;
    public Integer praiseCount;
    public Integer onlineCount;
}
