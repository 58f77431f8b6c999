package com.alibaba.android.dingtalkbase.notification;

import android.app.Notification;

// SKELETON
public class BaseNotificationManager {

    public void onNotificationPosted(int id, String tag, int count, Notification notification) {
        
    }
}
