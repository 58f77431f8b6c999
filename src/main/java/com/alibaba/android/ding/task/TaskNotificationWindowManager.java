package com.alibaba.android.ding.task;

import android.content.Context;

import unnamed.RemoteCancelInfo;
import unnamed.TaskNotificationInfo;

/** Shows task notification windows and closes them. */
public interface TaskNotificationWindowManager {
    void showNotificationWindow(Context context, TaskNotificationInfo info);

    /** The user closed the notification here. */
    void cancelNotificationWindowByUser(TaskNotificationInfo info);

    /** The notification was handled on another device. */
    void cancelNotificationWindowByRemoteUser(RemoteCancelInfo info);
}
