package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** A live with its counts, as the live detail answer carries it. */
public class LiveDetailModel implements Serializable {
    public LiveInfoModel liveInfo;
    public LiveStatistics statistics;
    public Boolean isReplayLive;
    public Boolean isNotice;
    public Integer classSource;
}
