/*
 * Keeps a snapshot of a live session's surroundings (foreground state, top activity, screen, float
 * view, barrage, duration and, behind a feature switch, memory, battery, ANR and heap-dump flags)
 * and persists it as JSON under the subclass's biz key whenever a tracked value changes. create
 * posts start once; start registers listeners and a periodic refresh. Every change goes through
 * saveState, which builds the map with buildExtras and writes it asynchronously. destroy posts
 * stop, which sets destroyed, unregisters everything, clears the snapshot and may report a normal
 * end.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.live.util.HandlerUtils;
import com.alibaba.android.dingtalk.videokit.base.VideoKitInterface;
import com.alibaba.android.dingtalkbase.settings.ANROccurMonitorSwitch;
import com.alibaba.android.dingtalkbase.utils.SimpleEventBus;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompatAdapter;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.lifecycle.MemStateListener;
import com.alibaba.motu.crashreporter.CrashReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class LiveAbortStatistic {

    /**
     * Mutable fields read by buildExtras. An int flag of -1 means not yet observed, so the first
     * real value always differs and triggers a save.
     */
    static final class AbortState {
        String bizKey;
        String foreground; // 是否前台
        String curActivity; // 当前页面
        int screenOn = -1;
        int barrageOpen = -1;
        int floatViewOpen = -1; // 是否打开悬浮窗
        long liveCurTime;
        long liveDuration; // 直播时长

        int trimMemLevel; // trimMem
        boolean oomDumping; // oom dumping
        DeviceStatsUtils.MemInfo memInfo; // 内存
        DeviceStatsUtils.ProcStatus threadInfo;
        int openFd; // open fd
        /**
         * Read once per instance from the crash reporter property, with 0 passed to the parser as
         * the default.
         */
        long startupTime = NumberParser.parseLong(CrashReporter.getInstance().getProperty("STARTUP_TIME"), 0L);
        int batteryLevel = -1;
        int charging = -1; // > 0表示在充电
        /**
         * 0 when ANR monitoring is on, 1 after an ANR event, and -1 when monitoring is off; stop
         * uses -1 to decide whether to unregister.
         */
        int anrOccur = -1;
        int playerCount; // 播放器任务数

        private AbortState() {
        }
    }

    final AbortState state = new AbortState();
    private final LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
    /**
     * Read once at construction, so the same value gates registration in start and unregistration
     * in stop, keeping the two paired.
     */
    final boolean abortStatEnabled;
    private final boolean sensitiveEnabled;

    /**
     * Set inside the posted runnable, so repeated create calls start the listeners only once.
     */
    boolean created;
    long startTime;
    /**
     * Once true, saveState and the periodic update do nothing, so the cleared snapshot is not
     * rewritten after stop.
     */
    boolean destroyed;

    public LiveAbortStatistic() {
        abortStatEnabled = LiveGrayUtils.isGaeGrayFeatureOpen("enable_abort_statistic_tech_android");
        sensitiveEnabled = LiveGrayUtils.isSensitiveLifecycleEnabled();
        if (sensitiveEnabled) {
            // sensitiveTracker is declared further down without an initializer, so this assignment
            // is not overwritten by field initialization.
            sensitiveTracker = new SensitiveLifecycleTracker();
        }
    }

    public final void create() {
        LogUtil.info("BaseLiveAbortStatistic-onCreate");
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {

                if (created) {
                    LogUtil.warn("BaseLiveAbortStatistic-onCreate");
                    return;
                }
                created = true;
                start();
            }
        });
    }

    public void start() {
        startTime = ActivityUtils.currentTime();
        state.bizKey = getBizKey();
        if (this.lifecycleMonitor != null) {
            this.lifecycleMonitor.registerAppStateListener(this.appStateListener);
            this.lifecycleMonitor.registerActivityLifecycleCallbacks(this.activityCallbacks);
            if (abortStatEnabled) {
                this.lifecycleMonitor.registerMemStateListener(this.memStateListener);
            }
        }

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction("oom_monitor_dump_heap_start");
        screenFilter.addAction("oom_monitor_dump_heap_end");
        AppContextHolder.getInstance().getContext().registerReceiver(screenReceiver, screenFilter);

        // The first refresh comes after 3 s; periodicTask then reschedules itself every 30 s until
        // stop removes it.
        HandlerUtils.postDelayed(periodicTask, 3000L);

        if (abortStatEnabled) {
            // 尝试监控anr
            if (ANROccurMonitorSwitch.switchProvider != null && ANROccurMonitorSwitch.switchProvider.isSwitchOpen()) {
                // 0 marks that the ANR listener is registered, which stop relies on.
                state.anrOccur = 0;
                SimpleEventBus.getDefault().registerEventListener("anr_occur_event", anrListener);
            } else {
                state.anrOccur = -1;
            }
        }

        boolean background = this.lifecycleMonitor != null ? this.lifecycleMonitor.isBackground() : false;
        state.foreground = background ? "background" : "foreground";
        // In the background, or without a monitor, the activity name becomes "NAN".
        state.curActivity = getActivityName(background || lifecycleMonitor == null
                ? null
                : lifecycleMonitor.getForegroundTopActivity());

        // Writes a first snapshot right away, so a session that ends before any change still
        // leaves state behind.
        saveState();

        if (sensitiveEnabled) {
            SensitiveLifecycleTracker tracker = this.sensitiveTracker;
            LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            if (monitor != null) {
                monitor.registerActivityLifecycleCallbacks(tracker.activityCallbacks);
            }
        }
    }

    public final void setFloatView(boolean floatViewOpen) {
        final int floatViewOpenInt = floatViewOpen ? 1 : 0;
        // The first comparison is against -1, so the first call always saves; later calls save
        // only on a real change.
        if (floatViewOpenInt != state.floatViewOpen) {
            state.floatViewOpen = floatViewOpenInt;
            saveState();
        }
    }

    protected final void saveState() {
        if (destroyed) {
            LogUtil.warn("saveState-mDestroyed");
            return;
        }
        // The JSON is built on the calling thread from the current state; only the write runs on
        // the worker.
        AbortStatisticUtils.writeStateAsync(getBizKey(), JsonParser.toJson(buildExtras()));
    }

    public final void destroy() {
        LogUtil.info("BaseLiveAbortStatistic-onDestroy");
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        });
    }

    protected final void stop() {
        // Set first so that listener callbacks or periodic updates arriving during teardown cannot
        // rewrite the snapshot.
        destroyed = true;

        HandlerUtils.removeCallbacks(periodicTask);
        if (lifecycleMonitor != null) {
            lifecycleMonitor.unregisterAppStateListener(appStateListener);
            lifecycleMonitor.unregisterActivityLifecycleCallbacks(activityCallbacks);
            if (abortStatEnabled) {
                lifecycleMonitor.unregisterMemStateListener(memStateListener);
            }
        }

        // Unregistered unconditionally, since start always registers this receiver.
        AppContextHolder.getInstance().getContext().unregisterReceiver(screenReceiver);

        // anrOccur stays -1 only when the listener was never registered, so this mirrors the
        // branch in start.
        if (abortStatEnabled && state.anrOccur != -1) {
            SimpleEventBus.getDefault().unregisterEventListener("anr_occur_event", anrListener);
        }

        final String bizKey = getBizKey();
        LiveLogger.log("BaseLiveAbortStatistic-", "onDestroyInner clear state bizKey = ", bizKey);
        // Replaces the stored snapshot with an empty string; reportLastAbort treats an empty value
        // as nothing to report.
        AbortStatisticUtils.writeStateAsync(bizKey, ""); // 清空缓存

        // Reported with aborted 0 and the final state; a subclass can override shouldReport to
        // skip this.
        if (shouldReport()) {
            // 正常结束时上报
            AbortStatisticUtils.reportEndState(false, buildExtras());
        }

        if (sensitiveEnabled) {
            SensitiveLifecycleTracker tracker = this.sensitiveTracker;
            LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            if (monitor != null) {
                monitor.unregisterActivityLifecycleCallbacks(tracker.activityCallbacks);
            }
            // After its callbacks are unregistered, the tracker runs its stop task and then its
            // executor is shut down.
            tracker.runTask(new SensitiveLifecycleTracker.StopTask(tracker), TimeUnit.MILLISECONDS);
            tracker.executor.shutdown();
        }

    }

    private SensitiveLifecycleTracker sensitiveTracker;

    static String getActivityName(Activity activity) {
        // A null activity yields "NAN", which also stands for the background in the stored state.
        return activity == null ? "NAN" : activity.getClass().getSimpleName();
    }

    protected static boolean isScreenOn(int screenState) {
        return screenState == 1;
    }

    protected abstract String getBizKey();

    protected abstract void appendExtras(Map<String, String> map);

    /**
     * 是否在结束时上报
     */
    protected boolean shouldReport() {
        return true;
    }

    protected final void setBarrageOpen(boolean barrageOpen) {
        final int barrageOpenInt = barrageOpen ? 1 : 0;
        if (barrageOpenInt != state.barrageOpen) {
            state.barrageOpen = barrageOpenInt;
            saveState();
        }
    }

    /**
     * Base keys are always present, and the detail keys are added only when abortStatEnabled.
     * appendExtras runs last, so a subclass can add or overwrite any key.
     */
    private Map<String, String> buildExtras() {
        final Map<String, String> extras = new HashMap<String, String>();
        extras.put("biz_type", state.bizKey); // 业务标识
        extras.put("foreground", state.foreground); // 进入后台或者前台
        extras.put("live_cur_activity", state.curActivity);
        extras.put("live_float_view", String.valueOf(state.floatViewOpen));
        extras.put("live_screen_on", String.valueOf(state.screenOn));
        extras.put("live_cur_time", String.valueOf(state.liveCurTime));
        extras.put("live_duration", String.valueOf(state.liveDuration));
        extras.put("live_barrage_open", String.valueOf(state.barrageOpen));
        extras.put("live_app_launch_time", String.valueOf(state.startupTime));

        if (abortStatEnabled) {
            extras.put("on_trim_mem_level", String.valueOf(state.trimMemLevel));
            OomMonitor oomMonitor = OomMonitor.INSTANCE;
            extras.put("oom_inited", OomMonitor.isInited() ? "1" : "0");
            extras.put("oom_dumping", !state.oomDumping ? "0" : "1");

            // Memory and process figures are nested as one JSON string under live_mem. Before the
            // first periodic refresh, memInfo and threadInfo are null and only open_fd (0) is
            // written.
            final Map<String, String> temp = new HashMap<String, String>();
            temp.put("open_fd", String.valueOf(state.openFd));
            if (state.memInfo != null) {
                temp.put("total", String.valueOf(state.memInfo.total));
                temp.put("free", String.valueOf(state.memInfo.free));
                temp.put("d_pss", String.valueOf(state.memInfo.dPss));
                temp.put("n_pss", String.valueOf(state.memInfo.nPss));
                temp.put("vm_total", String.valueOf(state.memInfo.vmTotal));
                temp.put("vm_alloc", String.valueOf(state.memInfo.vmAlloc));
            }
            if (state.threadInfo != null) {
                temp.put("vm_peak_size", String.valueOf(state.threadInfo.vmPeakSize));
                temp.put("vm_size", String.valueOf(state.threadInfo.vmSize));
                temp.put("vm_rss", String.valueOf(state.threadInfo.vmRss));
                temp.put("thread_count", String.valueOf(state.threadInfo.threadCount));
                temp.put("fd_size", String.valueOf(state.threadInfo.fdSize));
            }
            extras.put("live_mem", JsonUtils3.toJsonString(temp));

            extras.put("device_battery", String.valueOf(state.batteryLevel));
            extras.put("device_charging", String.valueOf(state.charging));
            extras.put("anr_occur", String.valueOf(state.anrOccur));
            extras.put("player_count", String.valueOf(state.playerCount));
        }

        appendExtras(extras);

        return extras;
    }

    private final APPStateListener appStateListener = new APPStateListener() {

        @Override
        public void onEnterForeground() {
            LiveLogger.log("BaseLiveAbortStatistic-", "onEnterForeground ");
            // Compared as strings, so repeated foreground callbacks do not cause extra writes.
            if (!TextUtils.equals(state.foreground, "foreground")) {
                state.foreground = "foreground";
                state.curActivity = getActivityName(lifecycleMonitor == null
                        ? null
                        : lifecycleMonitor.getForegroundTopActivityCompat());
                saveState();
            }
        }

        @Override
        public void onEnterBackground() {
            LiveLogger.log("BaseLiveAbortStatistic-", "onEnterBackground ");
            if (!TextUtils.equals(state.foreground, "background")) {
                state.foreground = "background";
                // The background state never records an activity name.
                state.curActivity = getActivityName(null);
                saveState();
            }
        }
    };

    // 顶部页面
    private final ActivityLifecycleCallbacksCompatAdapter activityCallbacks = new ActivityLifecycleCallbacksCompatAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            final String curActivity = getActivityName(activity);
            // Only a change of top activity is saved; resuming the same activity class again
            // causes no write.
            if (!TextUtils.equals(state.curActivity, curActivity)) {
                state.curActivity = curActivity;
                saveState();
            }
        }
    };

    private final MemStateListener memStateListener = new MemStateListener() {

        @Override
        public void onTrimMemory(int level) {
            LiveLogger.log("BaseLiveAbortStatistic-onTrimMemory: level=", level);
            // Only a change of level is saved; the same level reported twice causes one write.
            if (state.trimMemLevel != level) {
                state.trimMemLevel = level;
                saveState();
            }
        }

        @Override
        public void onLowMemory() {
            // do nothing
        }
    };

    // 亮屏/息屏
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a null action, which the string switch would throw on.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            final String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_SCREEN_ON: {
                    // isScreenOn(-1) is false, so the first SCREEN_ON after start is always saved.
                    if (!isScreenOn(state.screenOn)) {
                        state.screenOn = 1;
                        saveState();
                    }
                    break;
                }
                case Intent.ACTION_SCREEN_OFF: {
                    final boolean isScreenOff = state.screenOn == 0;
                    if (!isScreenOff) {
                        state.screenOn = 0;
                        saveState();
                    }
                    break;
                }
                case "oom_monitor_dump_heap_start":
                    // Heap-dump broadcasts are always received but only recorded when
                    // abortStatEnabled.
                    if (abortStatEnabled && !state.oomDumping) {
                        LiveLogger.log("BaseLiveAbortStatistic: dump heap start");
                        state.oomDumping = true;
                        saveState();
                    }
                    break;
                case "oom_monitor_dump_heap_end":
                    if (abortStatEnabled && state.oomDumping) {
                        LiveLogger.log("BaseLiveAbortStatistic: dump heap end");
                        state.oomDumping = false;
                        saveState();
                    }
                    break;
            }
        }
    };

    private final SimpleEventBus.OnEventOccurListener anrListener = new SimpleEventBus.OnEventOccurListener() {

        @Override
        public void onEvent(String eventType, Object event) {
            if (StringUtils.isEqual(eventType, "anr_occur_event")) {
                // Once the value is 1, further ANR events cause no write.
                if (state.anrOccur != 1) {
                    state.anrOccur = 1;
                    saveState();
                }
            }
        }
    };

    final Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            // Device statistics are gathered on the thread running this task. The results are then
            // applied to state inside a posted runnable, which checks destroyed before touching
            // state.
            if (abortStatEnabled) {
                final DeviceStatsUtils.MemInfo memInfo = DeviceStatsUtils.getMemInfo();
                final DeviceStatsUtils.ProcStatus threadInfo = DeviceStatsUtils.getProcStatus();
                final int openFd = DeviceStatsUtils.getOpenFdCount();
                final int batteryLevel = DeviceStatsUtils.getBatteryLevel(AppContextHolder.getInstance().getContext());
                final int charging = DeviceStatsUtils.isCharging(AppContextHolder.getInstance().getContext()) ? 1 : 0;
                final int playerCount = VideoKitInterface.getInstance().getPlayerCount("");

                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        final long now = ActivityUtils.currentTime();
                        state.liveCurTime = now;
                        // For example, a session started at 1 000 ms and refreshed at 31 000 ms
                        // gets a liveDuration of 30 000 ms.
                        state.liveDuration = now - startTime;
                        state.memInfo = memInfo;
                        state.threadInfo = threadInfo;
                        state.openFd = openFd;
                        state.batteryLevel = batteryLevel;
                        state.charging = charging;
                        state.playerCount = playerCount;

                        saveState();
                    }
                });
            } else {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        final long now = ActivityUtils.currentTime();
                        state.liveCurTime = now;
                        state.liveDuration = now - startTime;
                        saveState();
                    }
                });
            }
            // 30s
            HandlerUtils.postDelayed(periodicTask, 30 * 1000L);
        }
    };
}
