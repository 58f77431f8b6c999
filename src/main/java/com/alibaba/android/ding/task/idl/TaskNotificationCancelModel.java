package com.alibaba.android.ding.task.idl;

import java.io.Serializable;

/** Tells the server a task notification was closed. */
public class TaskNotificationCancelModel implements Serializable {
    public String bizId;
}
