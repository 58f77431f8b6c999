package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** A live of one unified type. */
public class GetLiveDetailRspModel implements Serializable {
    public LiveInfoModel liveInfo;
    public LiveStatistics statistics;
}
