package com.alibaba.android.rimet;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.alibaba.android.rimet.startup.DDLaunchContext;
import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;

import unnamed.AopCallInterceptor;
import unnamed.AppContextHolder;

/**
 * The app's Application. It records when the process started and when its attach and create steps
 * ran (wall-clock ms; sAppStartTimeV2 on the SystemClock.elapsedRealtime() clock), and hands both
 * steps to the launch context.
 */
public class LauncherApplication extends Application {

    public static long sAppStartTime = System.currentTimeMillis();
    public static long sAppStartTimeV2 = SystemClock.elapsedRealtime();
    public static long sAttachBaseContextDoneTime;
    public static long sOnCreateStartTime;
    public static long sOnCreateDoneTime;

    private final DDLaunchContext launchContext = new DDLaunchContext();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContextHolder.setApplication(this);
        // the system calls the app's code makes go through the AOP bridge's interceptor from here on
        AopBridgeDelegate.setDelegate(new AopCallInterceptor());
        launchContext.attach(this);
        AppContextHolder.getInstance().appContext = launchContext;
        launchContext.attachBaseContext();
        sAttachBaseContextDoneTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        sOnCreateStartTime = System.currentTimeMillis();
        super.onCreate();
        launchContext.runMethodOnCreate();
        sOnCreateDoneTime = System.currentTimeMillis();
    }

    @Override
    public void onTerminate() {
        launchContext.onTerminate();
        super.onTerminate();
    }

    /**
     * Stands in for the decoder of the app's hidden strings: answers the text as given.
     */
    public static String hex2String(String hex) {
        return hex;
    }
}
