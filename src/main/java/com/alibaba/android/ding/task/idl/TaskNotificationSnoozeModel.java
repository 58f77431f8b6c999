package com.alibaba.android.ding.task.idl;

import java.io.Serializable;

/** Asks the server to remind of a task again after some minutes. */
public class TaskNotificationSnoozeModel implements Serializable {
    public String bizId;
    public int minutes;
}
