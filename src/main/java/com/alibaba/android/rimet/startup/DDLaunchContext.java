/*
 * Drives application startup. attachBaseContext runs first: it records what started the process,
 * registers startup tasks and status listeners, and runs the application, base, create and post
 * task groups in that order. runMethodOnCreate then does per-process setup, runs the idle and
 * finish groups and signals the end of launch. Launch state is shared through LaunchStatusManager.
 * Its launching flag is set true in the first method and false in the second, and listeners are
 * told at each edge. The launch source is found by reflecting over the main looper's pending
 * messages and stored on LaunchMonitor.
 */
package com.alibaba.android.rimet.startup;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.multidexsupport.MobanLifecycle;
import com.alibaba.android.rimet.LauncherApplication;
import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.android.rimet.alarm.AlarManager;
import com.alibaba.android.rimet.launch.LaunchMonitor;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.lifecycle.LaunchStatusListener;
import com.alibaba.wukong.auth.AuthService;
import com.selrovel.protocol.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import unnamed.AccountContext;
import unnamed.ActivityWatcher;
import unnamed.AlarmMessage;
import unnamed.AppContextHolder;
import unnamed.AppLifecycleHelper;
import unnamed.AppLogger;
import unnamed.BooleanPrefs;
import unnamed.BootstrapTask;
import unnamed.BuildInfo;
import unnamed.ChannelConfig;
import unnamed.DeviceHelper;
import unnamed.FeatureSwitchManager;
import unnamed.FieldZeroPrinter;
import unnamed.HomeSwitches;
import unnamed.LaunchReceiverDelegate;
import unnamed.LaunchRegistry;
import unnamed.LaunchRegistryTask;
import unnamed.LaunchStatusManager;
import unnamed.LaunchStatusReporter;
import unnamed.LaunchTraceHelper;
import unnamed.MobanRegistry;
import unnamed.PlusPanelHelper;
import unnamed.ProcessInitializer;
import unnamed.ReceiverHolder;
import unnamed.StartupStatisticsReporter;
import unnamed.StartupTaskHub;
import unnamed.StringUtils;
import unnamed.TaskExecutor;
import unnamed.TimeCostTracker;
import unnamed.LaunchFinishTask;

public class DDLaunchContext extends RimetDDContext {


    /**
     * Set only when runMethodOnCreate runs in the "MAIN" process. getActivityWatcher reads it
     * without a null check, and onTerminate checks it before use.
     */
    private LaunchReceiverDelegate mLaunchReceiverDelegate;

    @Override
    public void attachBaseContext() {
        // The storage check and the model rewrite run before timing starts, so they are not
        // counted in the attachOnCreate cost.
        lostPermissionDetect(getApplication());

        fixAiPadModel();

        // The launch timer starts from the application's recorded start time, not from now. It
        // therefore also covers the time spent before this method.
        TimeCostTracker.startAt("launch", LauncherApplication.sAppStartTime);
        TimeCostTracker.start("attachOnCreate");

        if (HomeSwitches.isAheadSpAnrFixEnabled()) {
            LaunchTraceHelper.prepare();
        }

        LaunchMonitor monitor = LaunchMonitor.getInstance();
        Application app = (Application) getApplication();
        Looper looper = Looper.getMainLooper();
        if (looper != null) {
            try {
                MessageQueue queue;
                // Looper.getQueue is public from API 23. Older versions read the private mQueue
                // field instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    queue = looper.getQueue();
                } else {
                    Field field = Looper.class.getDeclaredField("mQueue");
                    field.setAccessible(true);
                    queue = (MessageQueue) field.get(looper);
                }

                // mMessages is the head of the queue's linked list of pending messages. The loop
                // below walks that list through the private next field.
                Field mMessages = MessageQueue.class.getDeclaredField("mMessages");
                mMessages.setAccessible(true);
                Message msg = (Message) mMessages.get(queue);

                // inspect the first pending messages to find what started the process
                int deep = 0;
                // At most five unrecognised messages are passed over. The scan stops at the first
                // message that counts as a find, at the end of the list, or when the limit is
                // reached.
                while (deep < 5) {
                    if (msg == null) {
                        break;
                    }
                    boolean find = true;
                    Object obj = msg.obj;
                    // messages without obj are skipped
                    String clsName = obj != null ? obj.getClass().getSimpleName() : "";
                    int clsIdx = -1;

                    switch (clsName) {
                        case "ActivityClientRecord":
                            clsIdx = 0;
                            break;
                        case "ServiceArgsData":
                            clsIdx = 1;
                            break;
                        case "BindServiceData":
                            clsIdx = 2;
                            break;
                        case "ReceiverData":
                            clsIdx = 3;
                            break;
                        case "ClientTransaction":
                            clsIdx = 4;
                            break;
                        case "CreateServiceData":
                            clsIdx = 5;
                            break;
                    }
                    // launchType is set as follows: 1 for an ActivityClientRecord or a
                    // ClientTransaction holding a LaunchActivityItem; 2 for ServiceArgsData; 3 for
                    // BindServiceData; 4 for ReceiverData. Value 5 is set later, from stored
                    // provider query content. If a field read fails, the error is swallowed but
                    // find stays true, so a recognised message still ends the scan.
                    switch (clsIdx) {
                        case 0:
                            try {
                                monitor.launchType = 1;
                                Field intentF = obj.getClass().getDeclaredField("intent");
                                intentF.setAccessible(true);
                                monitor.launchIntent = (Intent) intentF.get(obj);
                                Field tokenF = obj.getClass().getDeclaredField("token");
                                tokenF.setAccessible(true);
                                monitor.launchToken = (IBinder) tokenF.get(obj);
                            } catch (Throwable f) {
                            }
                            break;
                        case 1:
                            monitor.launchType = 2;
                            try {
                                Field intentF = obj.getClass().getDeclaredField("args");
                                intentF.setAccessible(true);
                                monitor.launchIntent = (Intent) intentF.get(obj);
                                Field tokenF = obj.getClass().getDeclaredField("token");
                                tokenF.setAccessible(true);
                                monitor.launchToken = (IBinder) tokenF.get(obj);
                            } catch (Throwable f) {
                            }
                            break;
                        case 2:
                            monitor.launchType = 3;
                            try {
                                Field intentF = obj.getClass().getDeclaredField("intent");
                                intentF.setAccessible(true);
                                monitor.launchIntent = (Intent) intentF.get(obj);
                                Field tokenF = obj.getClass().getDeclaredField("token");
                                tokenF.setAccessible(true);
                                monitor.launchToken = (IBinder) tokenF.get(obj);
                            } catch (Throwable f) {
                            }
                            break;
                        case 3:
                            try {
                                monitor.launchType = 4;
                                Field intentF = obj.getClass().getDeclaredField("intent");
                                intentF.setAccessible(true);
                                monitor.launchIntent = (Intent) intentF.get(obj);
                                // For ReceiverData, the token is read from the superclass field
                                // mToken, not from the class itself.
                                if (obj.getClass().getSuperclass() != null) {
                                    Field tokenF = obj.getClass().getSuperclass().getDeclaredField("mToken");
                                    tokenF.setAccessible(true);
                                    monitor.launchToken = (IBinder) tokenF.get(obj);
                                }
                            } catch (Throwable f) {
                            }
                            break;
                        case 4:
                            // An ignored transaction sets find to false, so the scan moves on to
                            // the next message.
                            if (!LaunchMonitor.isIgnored(obj)) {
                                try {
                                    Field itemsField = obj.getClass().getDeclaredField("mActivityCallbacks");
                                    itemsField.setAccessible(true);
                                    List items = (List) itemsField.get(obj);
                                    // A transaction that is not ignored ends the scan even if none
                                    // of its callbacks is a LaunchActivityItem. In that case
                                    // launchType keeps its previous value.
                                    if (items != null && items.isEmpty() == false) {
                                        Iterator iterator = items.iterator();
                                        while (iterator.hasNext()) {
                                            Object item = iterator.next();
                                            String itemClsName = item.getClass().getSimpleName();
                                            if ("LaunchActivityItem".equals(itemClsName)) {
                                                monitor.launchType = 1;
                                                Field fIntent = item.getClass().getDeclaredField("mIntent");
                                                fIntent.setAccessible(true);
                                                monitor.launchIntent = (Intent) fIntent.get(item);
                                                break;
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                }
                            } else {
                                find = false;
                            }
                            break;
                        case 5:
                            // Only the ServiceInfo is stored. This case sets no launchType and
                            // never ends the scan.
                            try {
                                Field tokenF = obj.getClass().getDeclaredField("token");
                                tokenF.setAccessible(true);
                                tokenF.get(obj);
                                Field infoF = obj.getClass().getDeclaredField("info");
                                infoF.setAccessible(true);
                                monitor.serviceInfo = (ServiceInfo) infoF.get(obj);
                            } catch (Throwable e) {
                            }
                            // a created service does not end the scan
                            find = false;
                            break;
                        default:
                            find = false;
                    }

                    // Example: if the first message is unrecognised and the second holds an
                    // ActivityClientRecord, deep becomes 1 and the loop breaks with msg on the
                    // second message.
                    if (!find) {
                        Field nextF = Message.class.getDeclaredField("next");
                        nextF.setAccessible(true);
                        msg = (Message) nextF.get(msg);
                    } else {
                        break;
                    }
                    deep++;
                }

                // The stored provider query content is checked only when the queue was empty from
                // the start, meaning deep is still 0 and no message was found. A non-empty value
                // sets launchType 5.
                if (deep == 0 && msg == null) {
                    String queryContent = "";
                    android.content.SharedPreferences spf = (android.content.SharedPreferences) (app != null ? app.getSharedPreferences("launch_provider", Context.MODE_MULTI_PROCESS) : null);
                    if (spf != null) {
                        queryContent = spf.getString("queryContent", "");
                    }

                    if (!TextUtils.isEmpty(queryContent)) {
                        monitor.launchType = 5;
                        monitor.queryContent = queryContent;
                    }
                }

                // The launch_provider preferences are cleared on every launch after the check. So
                // stored query content is seen only by the first launch that reads it.
                android.content.SharedPreferences spf = (android.content.SharedPreferences) (app != null ? app.getSharedPreferences("launch_provider", Context.MODE_MULTI_PROCESS) : null);
                if (spf != null) {
                    spf.edit().clear().apply();
                }
            } catch (Throwable e) {
                // detection of the launch source is best effort
            }
        }

        LaunchRegistry registry = LaunchRegistry.getInstance();
        Application application = getApplication();
        // These switches are set before tasks are added, so tasks and lifecycle helpers read the
        // values chosen here.
        StartupTaskHub.logThreadEnabled = HomeSwitches.isLogThreadDuringLaunchEnabled();
        AppLifecycleHelper.enabled = ChannelConfig.getChannel();
        AppLifecycleHelper.init(application);

        StartupTaskHub.addTask(new BootstrapTask());
        StartupTaskHub.addTask(new StartupStatisticsReporter());
        StartupTaskHub.addTask(FeatureSwitchManager.getInstance());
        // LaunchRegistryTask gets the same registry that is added as a status listener just below.
        StartupTaskHub.addTask(new LaunchRegistryTask(registry, application));

        LaunchStatusManager.getInstance().addListener(registry);

        LaunchStatusReporter reporter = LaunchStatusReporter.getInstance();
        LaunchStatusManager.getInstance().addListener(reporter);

        LaunchStatusManager statusManager = LaunchStatusManager.getInstance();
        statusManager.launching.set(true);
        // Both the registry and the reporter were registered above, so each gets onLaunchBegin.
        // Null entries in the listener list are skipped.
        for (LaunchStatusListener listener : statusManager.listeners) {
            if (listener != null) {
                listener.onLaunchBegin();
            }
        }

        // One LaunchContext, carrying the application and this object, is passed to the
        // application, base, create and post groups in that order. The vector-drawable switch is
        // set between base and create.
        LaunchContext context = new LaunchContext(getApplication());
        context.application = getApplication();
        context.ddContext = this;
        LaunchRegistry.getInstance().applicationTasks.execute(context, null);
        LaunchRegistry.getInstance().baseTasks.execute(context, null);

        BuildInfo.timestamp = 1680159987484L;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // vector drawables from resources below Lollipop
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        LaunchRegistry.getInstance().createTasks.execute(context, null);
        LaunchRegistry.getInstance().postTasks.execute(context, null);

        TimeCostTracker.end("attachOnCreate");
    }

    /**
     * Rewrites Build.MODEL through reflection when the reported model contains "ipad" in any
     * letter case. Every case-insensitive match is replaced with "!pad", so "XYZ iPad Pro" becomes
     * "XYZ !pad Pro". If the field cannot be found or written, the error is printed and the model
     * is left unchanged.
     */
    private void fixAiPadModel() {
        String moduleName = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
        if (moduleName != null && moduleName.toLowerCase().contains("ipad")) {
            String moduleNameOrg = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
            try {
                Field field = Build.class.getDeclaredField("MODEL");
                field.setAccessible(true);
                String replaceModule = moduleNameOrg.replaceAll("(?i)ipad", "!pad");
                field.set(null, replaceModule);
                Log.e("FixAIPad", "model replaced original:" + moduleNameOrg + "final:" + replaceModule);
            } catch (NoSuchFieldException ignore) {
                ignore.printStackTrace();
            } catch (IllegalAccessException ignore) {
                ignore.printStackTrace();
            }
        }
    }

    @Override
    public void runMethodOnCreate() {
        // The process name decides which setup runs. The MobanLifecycle callbacks get
        // onApplicationCreateBefore in every process, before any process-specific work.
        String processName = getCurProcessName(getApplication());

        registerRebootReceiver(processName);
        Application app = (Application) this.getApplication();
        List<MobanLifecycle> lifecycles = MobanRegistry.getLifecycles();
        if (lifecycles != null && !lifecycles.isEmpty()) {
            Iterator<MobanLifecycle> iterator = lifecycles.iterator();
            while (iterator.hasNext()) {
                MobanLifecycle ml = iterator.next();
                ml.onApplicationCreateBefore(app);
            }
        }

        // Main process only: reboot statistics, saving the current version, file trace logging
        // turned off, receivers registered and the process initializer run.
        if ("MAIN".equals(processName)) { // 主进程

            statisticReboot();
            saveCurrentVersion();
            Config.FILE_LOG_PRINT_TRACE = false;
            registerReceiver();
            ProcessInitializer.getInstance().init();

        } else if ("tools".equals(processName) || "sandboxed_privilege_process0".equals(processName)) {

            // The "tools" process always qualifies here. The sandboxed process qualifies only when
            // the UCBindMotu preference is true; it defaults to false. The printer is installed
            // only if, in addition, the API level is exactly 22 and DeviceHelper reports support.
            boolean conj = "tools".equals(processName)
                    || ("sandboxed_privilege_process0".equals(processName) && BooleanPrefs.getBoolean(AppContextHolder.getInstance().getContext(), "UCBindMotu", false));
            boolean bind2MotuForSpdy = conj
                    && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 && DeviceHelper.isSupported();
            if (bind2MotuForSpdy) {
                Field historyLengthField = null;
                Object arrayObj = null;
                try {
                    Looper mainLooper = Looper.getMainLooper();
                    // Reads the main looper's private mHistoryList and that object's length field.
                    // Any failure is logged and leaves one or both values null, which skips the
                    // printer below.
                    Field historyListField = Looper.class.getDeclaredField("mHistoryList");
                    historyListField.setAccessible(true);
                    arrayObj = historyListField.get(mainLooper);
                    if (arrayObj != null) {
                        historyLengthField = arrayObj.getClass().getDeclaredField("length");
                        historyLengthField.setAccessible(true);
                    }
                } catch (Throwable e) {
                    String message = StringUtils.concat(new String[]{
                            "compatOppoMessageNpe failed, error=",
                            e.getMessage()
                    });
                    AppLogger.log("dingtalkbase", null, message);
                }
                if (arrayObj != null && historyLengthField != null) {
                    // As the main looper's message logger, the printer is called before and after
                    // every message the main thread dispatches. It is given the length field and
                    // the object that owns it.
                    Looper.getMainLooper().setMessageLogging(new FieldZeroPrinter(historyLengthField, arrayObj));
                }
            }
        }
        // setLocale runs in every process, after any process-specific setup.
        setLocale();


        LaunchContext context = new LaunchContext(getApplication());
        context.application = getApplication();
        context.ddContext = this;
        // A fresh LaunchContext runs the idle and then the finish group. The launching flag turns
        // false only after both have returned.
        LaunchRegistry.getInstance().idleTasks.execute(context, null);
        LaunchRegistry.getInstance().finishTasks.execute(context, null);

        LaunchStatusManager statusManager = LaunchStatusManager.getInstance();
        statusManager.launching.set(false);
        for (LaunchStatusListener listener : statusManager.listeners) {
            if (listener != null) {
                listener.onLaunchFinish();
            }
        }
        // LaunchFinishTask is posted only after every listener has been told onLaunchFinish.
        TaskExecutor.post(new LaunchFinishTask(statusManager));
    }

    /**
     * Called only from the main-process branch. It creates the delegate that onTerminate and
     * getActivityWatcher later use.
     */
    private void registerReceiver() {
        registerAccountReceiver();
        registerConnectivityReceiver();
        mLaunchReceiverDelegate = new LaunchReceiverDelegate();
        mLaunchReceiverDelegate.onApplicationCreate(getApplication());
    }

    @Override
    public void onTerminate() {
        unRegisterMessageNotification();
        closeSearchEngine();
        LightAppRuntimeReverseInterface.getInterfaceImpl().stopStepCount(getApplication());

        ReceiverHolder holder = ReceiverHolder.getInstance();
        Application context = getApplication();
        // The receiver is unregistered from LocalBroadcastManager only when both the application
        // and the held receiver are non-null.
        if (context != null && holder.receiver != null) {
            LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(context);
            localManager.unregisterReceiver(holder.receiver);
        }
        // The delegate is null outside the main process, so the terminal callback is skipped
        // there.
        if (mLaunchReceiverDelegate != null) {
            mLaunchReceiverDelegate.onApplicationTerminal(getApplication());
        }

        // PlusPanelHelper is released only while the home-plus switch is on.
        if (HomeSwitches.isHomePlusNewVersionEnabled()) {
            PlusPanelHelper.getInstance().release();
        }
    }

    public ActivityWatcher getActivityWatcher() {
        return mLaunchReceiverDelegate.activityWatcher;
    }

    @Override
    public boolean isLogin() {
        long userId = AccountContext.getInstance().getUserId();
        // Login requires a positive user id that equals the auth service's open id. A zero or
        // negative id never counts as logged in, even if the two ids match.
        return userId > 0 && userId == AuthService.getInstance().getOpenId();
    }


    /**
     * Sends an alarm when the files directory exists but cannot be written. The alarm carries the
     * path and the read and write flags as strings. It returns at once for a null context, and
     * sends nothing when the directory is null or writable.
     */
    private void lostPermissionDetect(Context context) {
        if (context == null) {
            return;
        }

        File dir = context.getFilesDir();
        if (dir != null && !dir.canWrite()) {
            AlarManager alarManager = AlarManager.getInstance();
            AlarmMessage alarmMessage = new AlarmMessage("launch_error_v3", 2021080615)
                    .put("path", dir.getPath())
                    .put("canWrite", dir.canWrite() + "")
                    .put("canRead", dir.canRead() + "");
            alarmMessage.title = "启动失去存储目录权限";
            String decoded = LauncherApplication.hex2String("68747470733A2F2F6F6170692E64696E6774616C6B2E636F6D2F726F626F742F73656E643F6163636573735F746F6B656E3D63303866323134393865623632323039303538656230623232616661323335646235616665303536333563333039346433613066333334653331663637623131");
            alarManager.send(alarmMessage, decoded, context);
        }

    }

}
