package com.alibaba.android.dingtalkbase.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.Logger;
import unnamed.StringUtils;

/**
 * The watchdog's partner in a process of its own, which outlives the main process while that one
 * is resumed. Its "resume_service_command": 1, the watchdog asks for a resume: the watchdog is told
 * to end its process (3); 2, the main process has ended: the watchdog is started again and is told
 * it was resumed (2); 3, the resume is over: this service stops.
 */
public class DDBabysitterService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent == null ? 0 : intent.getIntExtra("resume_service_command", 0);
        Logger.log("dingtalkbase", "", StringUtils.concat("DDBabysitterService cmd=", String.valueOf(command)));
        if (command == 1 || command == 2) {
            Intent eudemon = new Intent(this, DDEudemonService.class);
            eudemon.putExtra("resume_service_command", command == 1 ? 3 : 2);
            try {
                startService(eudemon);
            } catch (Throwable t) {
                Logger.log("dingtalkbase", null, StringUtils.concat("start DDEudemonService failed, error=", t.getMessage()));
            }
        } else if (command == 3) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
