package com.alibaba.android.dingtalkbase.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Locale;

/**
 * The app's notification channels: which channel a message scene posts on, and the system channel
 * of each {@link DtChannel} (created on first use; calls and messages alert, the rest are quiet).
 */
public class DtChannelUtils {

    /**
     * The channel for a message scene and its channel key (scene and sound type): every message
     * scene posts on the message channel.
     */
    public static DtChannel getChannel(int scene, String channelKey) {
        return DtChannel.Message;
    }

    /** The system channel id of channel, creating the channel when it does not exist yet. */
    public static String channelId(Context context, DtChannel channel) {
        String id = "dt_" + channel.name().toLowerCase(Locale.ROOT);
        NotificationManager manager = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(id) == null) {
            int importance = channel == DtChannel.Message || channel == DtChannel.Telephone
                    ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW;
            NotificationChannel created = new NotificationChannel(id, channel.name(), importance);
            if (channel == DtChannel.Mute) {
                created.setSound(null, null);
                created.enableVibration(false);
            }
            manager.createNotificationChannel(created);
        }
        return id;
    }
}
