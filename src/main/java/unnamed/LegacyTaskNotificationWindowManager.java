/*
 * Posts one status-bar notification per task and removes it on a cancel from the user or from the
 * remote side. Each notification is keyed by the task's bizId as its tag with id 0.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.ding.task.TaskNotificationWindowManager;
import com.alibaba.android.dingtalkbase.notification.DtChannel;

/**
 * Task notifications without a float window: a status-bar notification per task, tagged with the
 * task's id, which a cancel removes.
 */
public final class LegacyTaskNotificationWindowManager implements TaskNotificationWindowManager {

    /**
     * The system notification service of the given context.
     */
    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void showNotificationWindow(Context context, TaskNotificationInfo info) {
        // Posted on the message channel with the task's group title and subtitle. Auto-cancel
        // removes it once the user taps it.
        Notification notification = new NotificationCompat.Builder(context, DtChannel.Message.name())
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(info.groupTitle)
                .setContentText(info.subtitle)
                .setAutoCancel(true)
                .build();
        // The key is the tag bizId with id 0, so a second notice for the same task replaces the
        // first. Both cancel methods remove the notification by that same pair.
        manager(context).notify(info.bizId, 0, notification);
    }

    @Override
    public void cancelNotificationWindowByUser(TaskNotificationInfo info) {
        // No context is passed here, so the application context from the holder is used.
        manager(AppContextHolder.getInstance().getContext()).cancel(info.bizId, 0);
    }

    @Override
    public void cancelNotificationWindowByRemoteUser(RemoteCancelInfo info) {
        manager(AppContextHolder.getInstance().getContext()).cancel(info.bizId, 0);
    }
}
