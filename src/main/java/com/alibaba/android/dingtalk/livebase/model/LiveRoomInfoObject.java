package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** A live room: its id, the live it shows and its title. */
public class LiveRoomInfoObject implements Serializable {
    public String roomId;
    public String liveUuid;
    public String title;
}
