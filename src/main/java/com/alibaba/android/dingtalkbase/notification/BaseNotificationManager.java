package com.alibaba.android.dingtalkbase.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import unnamed.AppContextHolder;

/**
 * Base of the managers that post a module's notifications: posts them through the system
 * notification manager, puts them on the app's channels, and hears each one posted.
 */
public class BaseNotificationManager {
    protected final Context context;
    protected final NotificationManager notificationManager;

    public BaseNotificationManager(Context context) {
        this.context = context;
        this.notificationManager = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Posts notification under id; count is the unread count it stands for. */
    protected void postNotification(int id, Notification notification, int count) {
        if (notificationManager == null || notification == null) {
            return;
        }
        notificationManager.notify(id, notification);
        onNotificationPosted(id, null, count, notification);
    }

    /** The look every notification of the app shares: shown as a message, visible when locked. */
    protected void applyCommonStyle(NotificationCompat.Builder builder) {
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setShowWhen(true);
    }

    /** Puts the notification on channel. */
    protected static void applyChannel(NotificationCompat.Builder builder, DtChannel channel) {
        builder.setChannelId(DtChannelUtils.channelId(
                AppContextHolder.getInstance().context, channel));
    }

    /** Told after a notification is posted. */
    public void onNotificationPosted(int id, String tag, int count, Notification notification) {
    }
}
