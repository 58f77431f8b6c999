package com.alibaba.android.dingtalkbase.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import unnamed.AppContextHolder;

/**
 * Restarts the app's process: opens the app's launch screen in a fresh task and ends the current
 * process. rebooting stays set from the moment a reboot starts, so nothing else navigates
 * meanwhile; rebootCallback runs a reboot when someone else picks the moment (e.g. in background).
 */
public class ProcessRebootManager {

    public enum RebootScene {
        SCENE_KICKOUT;
    }

    public static ProcessRebootManager getInstance() {
        return PluginManager.getInstance().getPlugin(ProcessRebootManager.class);
    }

    public final Runnable rebootCallback = new Runnable() {
        @Override
        public void run() {
            restart();
        }
    };
    public volatile boolean rebooting;

    /** Restarts the process for scene. */
    public void reboot(RebootScene scene) {
        restart();
    }

    private synchronized void restart() {
        if (rebooting) {
            return;
        }
        rebooting = true;
        Context context = AppContextHolder.getInstance().context;
        Intent launch = context == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launch);
        }
        Process.killProcess(Process.myPid());
    }
}
