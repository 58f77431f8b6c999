package com.alibaba.android.dingtalk.live.idl.models.room;

import java.io.Serializable;

/** The room of a live. */
public class GetLiveRoomInfoRspModel implements Serializable {
    public LiveRoomInfoModel liveRoomInfoModel;
}
