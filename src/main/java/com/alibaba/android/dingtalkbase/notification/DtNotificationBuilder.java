package com.alibaba.android.dingtalkbase.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * A notification builder bound to one of the app's channels ({@link DtChannel}).
 */
public class DtNotificationBuilder extends NotificationCompat.Builder {

    public DtNotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /** A builder for a notification on channel (the system channel is created when needed). */
    public static DtNotificationBuilder create(Context context, DtChannel channel) {
        return new DtNotificationBuilder(context, DtChannelUtils.channelId(context, channel));
    }

    /** Applies the channel's shared look: light colour, lock-screen visibility and category. */
    public DtNotificationBuilder applyChannelConfig(unnamed.ChannelConfigUtils.ChannelConfig config) {
        if (config != null) {
            setLights(config.lightColor, 1000, 2000);
            setVisibility(config.visibility);
            setCategory(config.category);
        }
        return this;
    }
}
