package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** The answer to leaving a room. */
public class LeaveInteractionRoomRspModel implements Serializable {
    public String roomId;
}
