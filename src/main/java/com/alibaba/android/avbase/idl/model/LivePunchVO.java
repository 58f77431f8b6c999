package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** A check-in task of a live as the server sends it. */
public class LivePunchVO implements Serializable {
    public String taskId;
    public Long endTime;
    public Integer status;
    public Boolean punched;
    /** Who asked the room to check in. */
    public Long inviterId;
}
