package com.alibaba.android.rimet.logswitch;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import anet.channel.util.ALog;
import unnamed.Logger;

/**
 * Switches the logs of the process it runs in, as the remote log commands ask: the network SDK's
 * log ("intent_key_open_accs_log") and the usage-tracking log ("intent_key_open_ut_log"), each
 * "1" to open and "0" to close. The subclasses run in the channel and tools processes.
 */
public class MainProcessLoggerService extends Service {

    /** Whether the usage-tracking log is open in this process. */
    public static volatile boolean utLogOpen;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String accs = intent.getStringExtra("intent_key_open_accs_log");
            if (!TextUtils.isEmpty(accs)) {
                ALog.a("1".equals(accs));
                Logger.log("dingtalkbase", getClass().getSimpleName(), "accs log " + accs);
            }
            String ut = intent.getStringExtra("intent_key_open_ut_log");
            if (!TextUtils.isEmpty(ut)) {
                utLogOpen = "1".equals(ut);
                Logger.log("dingtalkbase", getClass().getSimpleName(), "ut log " + ut);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
