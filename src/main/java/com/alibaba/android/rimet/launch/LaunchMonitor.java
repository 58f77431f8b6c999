package com.alibaba.android.rimet.launch;

import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.alibaba.dingtalk.startup.luanchmode.LaunchMode;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.LaunchStatusManager;

/**
 * What started this process, as the launch found it on the main looper: launchType 1 an
 * activity, 2 service arguments, 3 a service bind, 4 a broadcast, 5 a provider query (0: not
 * known), with the intent and token that came with it. Also answers whether the launch is still
 * going on.
 */
public final class LaunchMonitor {

    private static final LaunchMonitor INSTANCE = new LaunchMonitor();

    public volatile int launchType;
    public volatile Intent launchIntent;
    public volatile IBinder launchToken;
    public volatile ServiceInfo serviceInfo;
    public volatile String queryContent;

    private LaunchMonitor() {
    }

    public static LaunchMonitor getInstance() {
        return INSTANCE;
    }

    public static LaunchMonitor a() {
        return INSTANCE;
    }

    /** True while the launch is going on, until it has finished. */
    public boolean b() {
        return !isLaunchFinished();
    }

    public boolean isLaunchFinished() {
        return LaunchStatusManager.getInstance().finished.get();
    }

    public boolean isLaunchByActivity() {
        return launchType == 1;
    }

    /** Started by an activity through the launcher's icon (MAIN action, LAUNCHER category). */
    public boolean isLaunchByIconPressed() {
        Intent intent = launchIntent;
        return launchType == 1 && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** In the background when a service, broadcast or provider started the process. */
    public LaunchMode getLaunchMode() {
        int type = launchType;
        return type >= 2 && type <= 5 ? LaunchMode.BY_BACKGROUND : LaunchMode.BY_FOREGROUND;
    }

    /**
     * A pending client transaction without activity callbacks (only a lifecycle request for an
     * activity that exists) says nothing about what started the process.
     */
    public static boolean isIgnored(Object transaction) {
        if (transaction == null) {
            return true;
        }
        try {
            Field field = transaction.getClass().getDeclaredField("mActivityCallbacks");
            field.setAccessible(true);
            List<?> callbacks = (List<?>) field.get(transaction);
            return callbacks == null || callbacks.isEmpty();
        } catch (Throwable e) {
            return false;
        }
    }
}
