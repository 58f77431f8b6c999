/*
 * Looks through the running processes visible to this app for the one named after the package with
 * a ":login" suffix, and kills each match by its pid.
 */
package com.alibaba.android.dingtalkbase.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * The login process (":login"), which the watchdog ends before the main process is resumed.
 */
public final class DDLoginService {

    /**
     * No instances; everything is static.
     */
    private DDLoginService() {
    }

    public static void killLoginProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // Without an ActivityManager or a process list there is nothing to kill.
        if (processes == null) {
            return;
        }
        // For a package named p the name matched is p:login.
        String loginProcess = context.getPackageName() + ":login";
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (loginProcess.equals(info.processName)) {
                Process.killProcess(info.pid);
            }
        }
    }
}
