/*
 * Keeps a guard on the process while the app is in background. On each background entry it arms a
 * delayed task that broadcasts a process-exit request once 10 minutes of background time have
 * passed. During background samples between 1:00 and 5:00 it checks Java and native heap use. When
 * either reaches its threshold, it sends command 1 in the "resume_service_command" extra to
 * DDBabysitterService. Commands arriving here in the same extra drive the rest: 2 marks the
 * process resumed and sends back 3. Command 3 kills the login process and, after 30 seconds, exits
 * this process if the app is still in background. Registered interceptors can veto a resume, and
 * config flags gate the nightly check and the service's restart mode.
 */
package com.alibaba.android.dingtalkbase.service;

import android.app.Service;
import android.content.Intent;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticsTrigger;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.MemoryUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.CalendarFactory;
import unnamed.ActivityUtils;
import unnamed.SpmTracker;
import unnamed.DeviceUtil;
import unnamed.NumberParser;
import unnamed.IntentExtras;
import unnamed.RebootUtils;
import unnamed.StringUtils;
import unnamed.Logger;
import unnamed.MainThreadHandler;

/**
 * Watches the app while it is in background and asks DDBabysitterService to resume or exit the process.
 */
public class DDEudemonService extends Service {

    /**
     * Shared by every instance and thread of the process. It is wrapped as a synchronized list so
     * single add and remove calls are atomic, while isInterrupted still locks it to iterate.
     */
    private static final List<DDEudemonInterceptor> interceptors = Collections.synchronizedList(new ArrayList<DDEudemonInterceptor>());

    /**
     * add interceptor
     */
    public static void addInterceptor(DDEudemonInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * remove interceptor
     */
    public static void removeInterceptor(DDEudemonInterceptor interceptor) {
        // Null is ignored here; a null passed to addInterceptor is stored but skipped by
        // isInterrupted.
        if (interceptor == null) {
            return;
        }
        interceptors.remove(interceptor);
    }

    /**
     * Created on the first background entry and reused afterwards, so every removeCallbacks call
     * in the listener targets the same Runnable that was posted.
     */
    private BackgroundTimeoutTask timeoutTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 后台超时后发送进程退出广播的任务
     */
    static final class BackgroundTimeoutTask implements Runnable {

        /**
         * Held weakly so a pending post on the trigger handler does not keep the service
         * reachable; run does nothing once it is collected.
         */
        private WeakReference<DDEudemonService> serviceRef;
        /**
         * Set to SystemClock.elapsedRealtime() on each background entry; 0 means never armed,
         * which run treats as no timeout.
         */
        long backgroundSince = 0;
        private LifecycleMonitor monitor;

        public BackgroundTimeoutTask(DDEudemonService service, LifecycleMonitor monitor) {
            this.serviceRef = new WeakReference(service);
            this.monitor = monitor;
        }

        @Override
        public final void run() {
            if (this.serviceRef == null || this.serviceRef.get() == null) {
                return;
            }
            DDEudemonService service = this.serviceRef.get();
            // Both must hold: the compat check still reports background, and a start time was
            // recorded.
            if (this.monitor.isBackgroundCompat() && this.backgroundSince > 0L) {
                long duration = SystemClock.elapsedRealtime() - this.backgroundSince;
                // The broadcast needs 600000 ms of elapsed background time whatever delay the task
                // was posted with. For example, when posted with a configured 300000 ms it runs
                // after 5 minutes, sees a duration near 300000 and sends nothing.
                if (duration >= 600000L) {
                    Logger.log("dingtalkbase", "DDEudemonService", StringUtils.concat("Send order broadcast ", "com.alibaba.android.rimet" + ".reboot.PROCESS_EXIT"));
                    RebootUtils.sendProcessExitBroadcast(service);
                }
            } else {
                Logger.log("dingtalkbase", "DDEudemonService", "Now is foreground");
            }
        }
    }

    /**
     * Per-process flag set only when command 2 arrives in onStartCommand; nothing shown resets it.
     */
    private static boolean resumed = false;

    @Override
    public void onCreate() {
        final LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        // The timeout task is posted and cancelled only on StatisticsTrigger's handler, so one
        // handler owns all pending timeouts.
        StatisticsTrigger.getInstance().addTriggerListener(new StatisticsTrigger.OnTriggerListener() {
            @Override
            public final void onEnterForeground() {
                Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService onEnterForeground ", String.valueOf(monitor.isBackground())));
                // Returning to foreground cancels the pending timeout; backgroundSince keeps its
                // old value until the next background entry overwrites it.
                if (timeoutTask != null) {
                    StatisticsTrigger.getInstance().getHandler().removeCallbacks(timeoutTask);
                }
            }

            @Override
            public final void onEnterBackground() {
                Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService onEnterBackground ", String.valueOf(monitor.isBackground())));
                // Removing the earlier post of the single reused task keeps at most one timeout
                // pending, and the clock restarts from this entry.
                if (timeoutTask == null) {
                    timeoutTask = new BackgroundTimeoutTask(DDEudemonService.this, monitor);
                } else {
                    StatisticsTrigger.getInstance().getHandler().removeCallbacks(timeoutTask);
                }
                timeoutTask.backgroundSince = SystemClock.elapsedRealtime();

                Logger.log("dingtalkbase", "", "Background process strategy start timer ");
                Handler handler = StatisticsTrigger.getInstance().getHandler();
                // The config string is parsed to long with 0 as fallback, so a missing or
                // unparsable value also falls to the 600000 ms default below.
                long maxDuration = NumberParser.parseLong(GaeaConfigInterface.getStringValue(GaeaConfigInterface.getInstance(),
                                Module.GENERAL.getValue(), "eudumon_background_max_duration", "0"),
                        0L);
                // 未配置或配置不大于0时默认10分钟
                handler.postDelayed(timeoutTask, maxDuration <= 0L ? 600_000L : maxDuration);
            }

            @Override
            public final void onForegroundSample() {
            }

            @Override
            public final void onBackgroundSample() {
                try {
                    boolean enable = GaeaConfigInterface.getBooleanValue(GaeaConfigInterface.getInstance(),
                            Module.GENERAL.getValue(), "eudemon_service_enable_android", true);
                    Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService onBackgroundSample =", String.valueOf(enable), ",", String.valueOf(monitor.isBackground())));
                    if (enable) {
                        long currTime = System.currentTimeMillis();
                        // Builds 1:00:00.000 and 5:00:00.000 on the current date of this calendar,
                        // and the test is inclusive at both ends. A sample at 03:20 passes, one at
                        // 05:00:01 does not.
                        Calendar calendar = CalendarFactory.newCalendar();
                        calendar.setTimeInMillis(currTime);
                        calendar.set(Calendar.HOUR_OF_DAY, 1);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long time1am = calendar.getTimeInMillis();
                        calendar.set(Calendar.HOUR_OF_DAY, 5);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long time5am = calendar.getTimeInMillis();
                        if (currTime >= time1am && currTime <= time5am) {
                            // After this cancel no exit timeout is pending until the app next
                            // enters background.
                            if (timeoutTask != null) {
                                StatisticsTrigger.getInstance().getHandler().removeCallbacks(timeoutTask);
                            }
                            tryResumeProcess(monitor, false);
                        }
                    }
                } catch (Throwable t) {
                    // Outside release mode any failure is rethrown wrapped in a RuntimeException;
                    // in release it is swallowed.
                    if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                        throw new RuntimeException(t);
                    }
                }
            }
        });
    }

    /**
     * Asks DDBabysitterService for a resume when no interceptor vetoes, the app is in background,
     * and memory is high. Setting force skips only the memory test, not the veto or background
     * checks.
     */
    private void tryResumeProcess(LifecycleMonitor monitor, boolean force) {
        boolean bgc;
        if (isInterrupted()) {
            return;
        }

        bgc = monitor.isBackgroundCompat();
        Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService isBackgroundCompat=", Boolean.valueOf(bgc), ", oldBackground=",
                Boolean.valueOf(monitor.isBackground())));
        if (!bgc) {
            return;
        }
        // maxMemory is in bytes, shifted by 10 to kibibytes. For example, 512 MiB gives javaMax
        // 524288, and with an 80 percent threshold javaLevel is 419430.4.
        long javaMax = (Runtime.getRuntime().maxMemory()) >> 10;
        long[] javaMem = MemoryUtil.getHeapDalvik();
        float javaLevel = (javaMax * (DeviceUtil.getJavaHeapThresholdPercent() / 100.0F));
        Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService to resume javaHeap=", String.valueOf(javaMem[1]), " javaMax=",
                javaMax, " javaLevel=", javaLevel));
        // Despite its name, true means usage reached a threshold, as the later isMemHigh log
        // shows. The native check runs only when the Java heap stays below its level.
        boolean isHeapOk = javaMem[1] >= javaLevel;
        if (!isHeapOk) {
            // getNativeHeapSize returns bytes, shifted by 20 to mebibytes, then compared with the
            // given percent of vmRSS.
            long nativeHeap = Debug.getNativeHeapSize() >> 20;
            long vmRss = MemoryUtil.readProcessStatus().vmRSS;
            float nativeHeapLevel = (vmRss * (DeviceUtil.getNativeHeapThresholdPercent() / 100.0F));
            Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService to resume nativeHeap=", String.valueOf(nativeHeap), " vmRss=",
                    vmRss, " nativeLevel=", nativeHeapLevel));
            isHeapOk = nativeHeap >= nativeHeapLevel;
        }
        Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService isMemHigh =", String.valueOf(isHeapOk)));

        // Neither level reached and no force, so nothing is started.
        if (!isHeapOk && !force) {
            return;
        }

        final Intent intent = new Intent(this, DDBabysitterService.class);
        intent.putExtra("resume_service_command", 1);

        Logger.log("dingtalkbase", "", "DDEudemonService to launcher");
        // The start is posted to the main thread and any exception from it is discarded.
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    ActivityUtils.startService(DDEudemonService.this, intent);
                } catch (Throwable t) {
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int command = IntentExtras.getIntExtra(intent, "resume_service_command", 0);
            Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService cmd=", String.valueOf(command)));
            // Command 2 records the resume, counts the event and sends command 3 to
            // DDBabysitterService.
            if (2 == command) {
                resumed = true;
                SpmTracker.getInstance().commitCountEvent("DD", "ProcessResume", 1.0D);
                Intent dunIntent = new Intent(this, DDBabysitterService.class);
                dunIntent.putExtra("resume_service_command", 3);
                try {
                    startService(dunIntent);
                    Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService to resume pid=", String.valueOf(Process.myPid())));
                } catch (Throwable t) {
                    Logger.log("dingtalkbase", null, StringUtils.concat("start DDBabysitterService failed, error=", t.getMessage()));
                }
            } else if (3 == command) {
                // Command 3 kills the login process on a worker thread, then after 30000 ms
                // decides whether this process exits.
                Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService to kill process! pid=", String.valueOf(Process.myPid())));
                Thread thread = (Thread) Doraemon.getArtifact("THREAD");
                thread.addThread2Group("DDEudemonService");
                // Concurrency 1 on the named group keeps repeated kill requests from running at
                // once.
                thread.setGroupConcurrents(1);
                thread.start(new Runnable() {
                    @Override
                    public final void run() {
                        DDLoginService.killLoginProcess(DDEudemonService.this);
                    }
                });

                MainThreadHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Intent babysitterIntent;
                        // Background state is read again after the delay, since the app may have
                        // come back to foreground meanwhile.
                        if (((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).isBackground()) {
                            babysitterIntent = new Intent(DDEudemonService.this, DDBabysitterService.class);
                            babysitterIntent.putExtra("resume_service_command", 2);
                            try {
                                Logger.log("dingtalkbase", "", "DDEudemonService system exit!");
                                startService(babysitterIntent);
                                // System.exit runs only after startService succeeds; if the start
                                // throws, the catch logs and the process keeps running.
                                System.exit(0);
                            } catch (Throwable t) {
                                Logger.log("dingtalkbase", null, StringUtils.concat("start DDBabysitterService failed, error=", t.getMessage()));
                            }
                        } else {
                            // In foreground the process is kept and command 3 goes back to
                            // DDBabysitterService instead of exiting.
                            babysitterIntent = new Intent(DDEudemonService.this, DDBabysitterService.class);
                            babysitterIntent.putExtra("resume_service_command", 3);
                            try {
                                startService(babysitterIntent);
                                Logger.log("dingtalkbase", "", "DDEudemonService to stop but is foreground!");
                            } catch (Throwable t) {
                                Logger.log("dingtalkbase", null, StringUtils.concat("start DDBabysitterService failed, error=", t.getMessage()));
                            }
                        }
                    }
                }, 30_000L);

            } else if (4 == command) {
                // Command 4 forces a resume in debug mode only, bypassing the memory thresholds
                // but not the interceptor and background checks.
                if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                    tryResumeProcess((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE"), true);
                }
            }
        }
        // Other commands and a null intent only reach this step. The mode starts from Service's
        // default result and becomes START_NOT_STICKY when the keep-alive flag is on, so the
        // system does not recreate the service after killing it.
        int START_MODE = super.onStartCommand(intent, flags, startId);
        if (GaeaConfigInterface.getInstance().getBooleanConfig(
                Module.GENERAL.getValue(), "eudemon_service_keep_alive_opt_android", false, true)) {
            START_MODE = START_NOT_STICKY;
        }
        Logger.log("dingtalkbase", null, StringUtils.concat("EudemonService onStartCommand flag ", START_MODE));
        return START_MODE;
    }

    private static boolean isInterrupted() {
        // Iterating a synchronized list requires holding its lock; the first interceptor whose
        // needIntercept returns true ends the search.
        synchronized (interceptors) {
            for (DDEudemonInterceptor next : interceptors) {
                if (next != null && next.needIntercept()) {
                    Logger.log("dingtalkbase", "", StringUtils.concat("DDEudemonService is interrupt by DDEudemonInterceptor = ", next.getClass().getCanonicalName()));
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True once this process has received command 2.
     */
    public static boolean isResumed() {
        return resumed;
    }


}
