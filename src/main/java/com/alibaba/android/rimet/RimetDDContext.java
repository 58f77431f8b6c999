package com.alibaba.android.rimet;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.service.DDProcessRebootReceiver;
import com.alibaba.android.rimet.receiver.ConnectionChangeReceiver;
import com.alibaba.android.rimet.receiver.TokenExpireReceiver;

import java.io.File;
import java.util.Locale;

import unnamed.AppContextHolder;
import unnamed.Logger;
import unnamed.ProcessResolver;
import unnamed.ReceiverHolder;
import unnamed.XpnPushRegistrar;

/**
 * The app's context: a Context over the Application that runs the process launch (attachBaseContext()
 * while the Application attaches, runMethodOnCreate() in its onCreate, onTerminate()) and holds the
 * process-wide receivers: process reboot/exit, account (logout, kick-out, login) and connectivity.
 */
public class RimetDDContext extends ContextWrapper {

    static final String ACTION_PROCESS_REBOOT = "com.alibaba.android.rimet.reboot.PROCESS_REBOOT";
    static final String ACTION_PROCESS_EXIT = "com.alibaba.android.rimet.reboot.PROCESS_EXIT";
    static final String ACTION_LOGOUT = "com.alibaba.wukong.auth.LOGOUT";
    static final String ACTION_KICKOUT = "com.alibaba.wukong.auth.KICKOUT";
    static final String ACTION_LOGIN = "com.alibaba.wukong.auth.LOGIN";

    private static final String LAUNCH_PREFS = "dd_launch";

    private Application application;
    private BroadcastReceiver rebootReceiver;
    private BroadcastReceiver connectivityReceiver;

    public RimetDDContext() {
        super(null);
    }

    /** Binds this context to the application; called once, while the application attaches. */
    public void attach(Application application) {
        this.application = application;
        attachBaseContext(application);
    }

    public Application getApplication() {
        return application;
    }

    /** The launch steps run while the application attaches. */
    public void attachBaseContext() {
    }

    /** The launch steps run in the application's onCreate. */
    public void runMethodOnCreate() {
    }

    public void onTerminate() {
    }

    public boolean isLogin() {
        return false;
    }

    /** "MAIN" for the main process, otherwise the process name's part after ':'. */
    public String getCurProcessName(Context context) {
        return ProcessResolver.getProcessName(context);
    }

    /**
     * Every process listens for the app's reboot and exit broadcasts. The main process's receiver
     * lets the default interceptor hold an exit back while push and audio need the process.
     */
    public void registerRebootReceiver(String processName) {
        if (rebootReceiver != null || application == null) {
            return;
        }
        rebootReceiver = new DDProcessRebootReceiver(processName, "MAIN".equals(processName)
                ? new DDProcessRebootReceiver.MainRebootDefaultInterrupter(application) : null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PROCESS_REBOOT);
        filter.addAction(ACTION_PROCESS_EXIT);
        registerAppReceiver(rebootReceiver, filter);
    }

    /** The account receiver gets the auth engine's local LOGOUT, KICKOUT and LOGIN broadcasts. */
    public void registerAccountReceiver() {
        ReceiverHolder holder = ReceiverHolder.getInstance();
        if (holder.receiver != null || application == null) {
            return;
        }
        holder.receiver = new TokenExpireReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_KICKOUT);
        filter.addAction(ACTION_LOGIN);
        LocalBroadcastManager.getInstance(application).registerReceiver(holder.receiver, filter);
    }

    public void unRegisterAccountReceiver() {
        ReceiverHolder holder = ReceiverHolder.getInstance();
        if (holder.receiver == null || application == null) {
            return;
        }
        LocalBroadcastManager.getInstance(application).unregisterReceiver(holder.receiver);
        holder.receiver = null;
    }

    public void registerConnectivityReceiver() {
        if (connectivityReceiver != null || application == null) {
            return;
        }
        connectivityReceiver = new ConnectionChangeReceiver();
        registerAppReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Unregisters the vendor push channels of the signed-out account. */
    public void unregisterXpn() {
        XpnPushRegistrar.getInstance().refreshXpnTokensLegacy(application);
    }

    /** Deletes the files the signed-out account left in the cache directory. */
    public void clearLocalCache() {
        if (application == null) {
            return;
        }
        File[] files = application.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    /** Logs the main process's start and the time since its previous start. */
    protected void statisticReboot() {
        SharedPreferences prefs = application.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = prefs.getLong("last_main_start", 0L);
        int count = prefs.getInt("main_start_count", 0) + 1;
        prefs.edit().putLong("last_main_start", now).putInt("main_start_count", count).apply();
        Logger.log("launch", "RimetDDContext", "main process start #" + count
                + (last > 0 ? ", " + (now - last) + " ms after the previous one" : "")
                + ", uptime " + SystemClock.elapsedRealtime());
    }

    /** Keeps the running version, and the one before it when it changed. */
    protected void saveCurrentVersion() {
        String version;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            version = info.versionName;
        } catch (Throwable e) {
            return;
        }
        if (version == null) {
            return;
        }
        SharedPreferences prefs = application.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString("current_version", null);
        if (!version.equals(saved)) {
            prefs.edit().putString("last_version", saved).putString("current_version", version).apply();
        }
    }

    /** Applies the app's language setting to the application's resources. */
    @SuppressWarnings("deprecation")
    protected void setLocale() {
        if (application == null) {
            return;
        }
        Locale locale = AppContextHolder.getInstance().localeSetting.getLocale();
        Resources resources = application.getResources();
        Configuration config = resources.getConfiguration();
        if (locale != null && !locale.equals(config.locale)) {
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /** Removes the message notifications the app shows. */
    protected void unRegisterMessageNotification() {
        if (application == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** The search engine holds nothing open in this process. */
    protected void closeSearchEngine() {
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
