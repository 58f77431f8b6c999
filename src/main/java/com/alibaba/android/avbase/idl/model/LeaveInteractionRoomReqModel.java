package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** Leaves an interaction room. */
public class LeaveInteractionRoomReqModel implements Serializable {
    public String roomId;
}
