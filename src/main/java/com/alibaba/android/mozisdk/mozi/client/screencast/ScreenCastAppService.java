package com.alibaba.android.mozisdk.mozi.client.screencast;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The foreground service that Android 10 requires while the screen is captured; it shows the
 * notification it was started with.
 */
public class ScreenCastAppService extends Service {
    private static final int NOTIFICATION_ID = 0x5c5c;
    private final IBinder binder = new Binder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = intent == null ? null : (Notification) intent.getParcelableExtra("mcs_notification");
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
