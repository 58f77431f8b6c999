package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** The check-in task started in a live. */
public class CreatePunchTaskRspModel implements Serializable {
    public String taskId;
    public Long endTime;
}
