package com.alibaba.android.dingtalkbase.notification;

import android.app.Notification;

public class BaseNotificationManager {

    public void onNotificationPosted(int id, String tag, int count, Notification notification) {
        
    }
}
