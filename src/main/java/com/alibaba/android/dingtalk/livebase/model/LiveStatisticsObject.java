package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** Counts of a live: viewers, views, thumb-ups and who is online now. */
public class LiveStatisticsObject implements Serializable {
    public int uv;
    public int pv;
    public int praiseCount;
    public int onlineCount;
}
