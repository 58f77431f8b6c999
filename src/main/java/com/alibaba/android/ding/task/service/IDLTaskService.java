package com.alibaba.android.ding.task.service;

import com.alibaba.android.ding.task.idl.TaskNotificationCancelModel;
import com.alibaba.android.ding.task.idl.TaskNotificationSnoozeModel;
import com.alibaba.wukong.Callback;

/** The task server's notification calls. */
public interface IDLTaskService {
    /** The notification was closed on this device. */
    void taskNotificationDisappear(TaskNotificationCancelModel model, Callback<?> callback);

    /** Remind again after model.minutes. */
    void taskNotificationSnooze(TaskNotificationSnoozeModel model, Callback<?> callback);
}
