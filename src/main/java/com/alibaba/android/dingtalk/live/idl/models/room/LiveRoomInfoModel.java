package com.alibaba.android.dingtalk.live.idl.models.room;

import java.io.Serializable;

/** A live room: its id and the live it shows. */
public class LiveRoomInfoModel implements Serializable {
    public String roomId;
    public String liveUuid;
    public String title;
}
