package com.alibaba.android.dingtalk.live.idl.models.room;

import java.io.Serializable;

/** Asks for the room of a live. */
public class GetLiveRoomInfoReqModel implements Serializable {
    public String liveUuid;
}
