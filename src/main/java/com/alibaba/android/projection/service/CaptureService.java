package com.alibaba.android.projection.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.android.projection.manager.ProjectionEngine;

import unnamed.NotificationHelper;

/**
 * From Android 10 the screen may only be captured from a foreground service: it shows the cast
 * notification and hands the capture grant ("data") to the engine.
 */
public class CaptureService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NotificationHelper.NOTIFICATION_ID, NotificationHelper.getInstance().getNotification());
        Intent data = intent == null ? null : intent.getParcelableExtra("data");
        if (data != null) {
            ProjectionEngine.getInstance().startCapture(data);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
