package com.alibaba.android.avbase.data;

import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LiveStatisticsObject;

import java.io.Serializable;

/** A live with its counts; a replay once it has ended, a notice before it starts. */
public class LiveDetailObject implements Serializable {
    public LiveInfoObject liveInfo;
    public LiveStatisticsObject statistics;
    public boolean isReplayLive;
    public boolean isNotice;
    public int classSource;
}
