package com.alibaba.android.mozisdk.mozi.client.screencast;

import android.app.Notification;

/**
 * Builds the foreground-service notification shown while the screen is shared.
 */
public interface NotificationFactory {
    Notification createScreenCastNotification();
}
