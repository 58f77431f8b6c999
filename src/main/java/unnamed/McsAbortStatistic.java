/*
 * Keeps a running snapshot of the conference process's health in shared preferences so that a run
 * which ends without a normal shutdown can be reported as an abort on the next launch. setSession
 * registers listeners and a periodic sampler that fill the shared AbortState, and each change
 * calls pushState, which flattens the state to a string map and saves it as JSON under
 * "sp_mcs_abort". terminate clears that entry and reports a normal end, so a non-empty entry found
 * by reportPreviousAbort means terminate never ran. reportConfEnd turns either kind of map into a
 * "mcs_abort" metric and, for aborts, an alarm and a logcat dump.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.service.DDEudemonService;
import com.alibaba.android.dingtalkbase.utils.SimpleEventBus;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.CaptureService;
import com.alibaba.android.mozisdk.conf.virtualbg.VirtualBackgroundService;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.log.LogSystem;
import com.alibaba.android.mozisdk.tools.SelfProcessKillingWatcher;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;
import com.alibaba.android.teleconf.operation.TeleConfAlarmHelper;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.utils.Closeables;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompatAdapter;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.lifecycle.MemStateListener;
import com.alibaba.doraemon.utils.MemoryUtil;
import com.alibaba.motu.crashreporter.CrashReporter;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import owt.base.PeerConnectionChannel;

/**
 * One instance follows one session: setSession starts all collection and terminate undoes it.
 * State is written from main-thread callbacks and sampled data is applied on the main thread.
 */
public final class McsAbortStatistic extends ConfBehavior implements SimpleEventBus.OnEventOccurListener, ConfMember.StateChangeListener {

    /**
     * Figures read from the process status file by readProcStatus. The three Vm sizes are held in
     * MB; threadCount and fdSize are the raw counts.
     */
    static final class ProcMemInfo {
        public long vmPeakSize;
        public long vmSize;
        public long vmRss;
        public int threadCount;
        public int fdSize;
    }

    /**
     * Mutable snapshot that buildStatisticMap copies into the saved map on every pushState. Fields
     * left at -1 mean the value was not measured in this session.
     */
    static final class AbortState {
        public String confStateName;
        public long currentTime;
        // conf info
        public String activityName;
        public boolean foreground;
        public int maxMemberCount;
        public int maxActiveMemberCount;
        public long confDuration;
        public int layoutModeId = LayoutMode.Unknown.getLayoutModeId();
        public boolean screenOn = true;
        public int trimMemoryLevel;
        public long sessionDuration;
        // memory info
        public long totalMemory;
        public long freeMemory;
        public long dalvikPss;
        public long nativePss;
        public long processLaunchTime;
        public long pss;
        // vm info
        public long vmTotal;
        public long vmAlloc;
        // process info
        public int openFdCount;
        public ProcMemInfo procMemInfo;
        /**
         * Set and cleared by the heap-dump broadcasts, so a saved true means the process stopped
         * during a heap dump.
         */
        boolean dumpingHeap = false;
        /**
         * Current PSS as a percentage of the previous sample's PSS; it stays -1 until two samples
         * have been taken.
         */
        public int pssRelativePercent = -1;
        public int memUsagePercent = -1;
        /**
         * Falls back to 0 when the crash reporter's startup property is missing or does not parse.
         */
        public long appLaunchTime = NumberParser.parseLong(CrashReporter.getInstance().getProperty("STARTUP_TIME"), 0L);
        /**
         * Wall-clock time of device boot, worked out as now minus time since boot; reportConfEnd
         * compares the saved value with a fresh one to detect a reboot.
         */
        public long deviceBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        public boolean inMemoryCamera = false;
        public boolean cameraOpen = false;
        /**
         * Set to -1 in setSession and to 1 by onEvent, so the report shows whether an ANR event
         * arrived during the session.
         */
        public int anrOccurCount;
        /**
         * Stays -1 unless the abort-statistic switch is on, because only the sampler fills battery
         * and charging when that switch is set.
         */
        public int batteryLevel = -1;
        public int startBatteryLevel = -1;
        public int charging = -1;
        /**
         * orgId and industryId stay -1 when the industry-statistic switch is off; with it on they
         * start at 0 and are filled when an org is known.
         */
        public long orgId = -1;
        public long industryId = -1;
        public String instanceId;
        /**
         * Free-form extra fields; buildStatisticMap adds them last, so a key here overrides a
         * built-in key of the same name. Concurrent because it is read while maps are built.
         */
        public Map<String, String> extras = new ConcurrentHashMap<>();
    }

    /**
     * Extras of the most recent report made with aborted set to true, kept in this process until
     * clearLastAbortExtras.
     */
    private static Map<String, String> lastAbortExtras;

    /**
     * Counts setSession calls in this process across all instances and is reported as
     * conf_history_cnt.
     */
    private static int sessionCount;

    /**
     * May be null; every use below checks for that and falls back to treating the app as
     * foreground.
     */
    private final LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
    /**
     * Remote switch read once per instance. It gates heap-dump broadcasts, memory percentages and
     * battery sampling.
     */
    boolean abortStatisticEnabled = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(),
            "conf", "increase_abort_statistic", false);
    /**
     * Shared by all listeners and the sampler. Every write is followed by pushState so the saved
     * JSON keeps up with it.
     */
    final AbortState state = new AbortState();
    IConfSession confSession;
    long confStartTime;
    /**
     * Handle of the periodic sampler. Null means none is running, which keeps setSession from
     * scheduling a second one and lets terminate cancel it.
     */
    private ScheduledFuture watchdogFuture;
    private AnrWatchDog anrWatchdog;
    private SelfProcessKillingWatcher processKillingWatcher;
    /**
     * Forwards app visibility changes to onAppForeground and onAppBackground, which ignore
     * repeats.
     */
    private final APPStateListener appStateListener = new APPStateListener() {
        @Override
        public void onEnterForeground() {
            onAppForeground();
        }

        @Override
        public void onEnterBackground() {
            onAppBackground();
        }
    };

    /**
     * Records the simple class name of each resumed activity. No push follows, so the name is
     * saved with the next state change.
     */
    private final ActivityLifecycleCallbacksCompatAdapter activityLifecycleCallback
            = new ActivityLifecycleCallbacksCompatAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            state.activityName = getActivityName(activity);
        }
    };

    /**
     * A trim-memory level is saved at once, so the last level seen before a kill stays on record.
     */
    private final MemStateListener memStateListener = new MemStateListener() {
        @Override
        public void onTrimMemory(int level) {
            DDLog.d(TAG, StringUtils.concat("[onTrimMemory]level=", String.valueOf(level)));
            state.trimMemoryLevel = level;
            pushState();
        }

        @Override
        public void onLowMemory() {}
    };

    /**
     * Handles screen on/off and the heap-dump start/end broadcasts. Each one flips one flag in the
     * state and pushes it.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        private static final int ON = 0;
        private static final int OFF = 1;
        private static final int START_DUMP_HEAP = 2;
        private static final int END_DUMP_HEAP = 3;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string is first mapped to a code; any unknown action keeps -1 and reaches
            // the default branch, which does nothing.
            if (intent != null && intent.getAction() != null) {
                int code = -1;
                String action = intent.getAction();
                switch (action) {
                    case "android.intent.action.SCREEN_ON":
                        code = ON;
                        break;
                    case "android.intent.action.SCREEN_OFF":
                        code = OFF;
                        break;
                    case "oom_monitor_dump_heap_start":
                        code = START_DUMP_HEAP;
                        break;
                    case "oom_monitor_dump_heap_end":
                        code = END_DUMP_HEAP;
                        break;
                }
                switch (code) {
                    case ON:
                        DDLog.d(TAG, "SCREEN_ON");
                        state.screenOn = true;

                        pushState();
                        break;
                    case OFF:
                        DDLog.d(TAG, "SCREEN_OFF");
                        state.screenOn = false;

                        pushState();
                        break;
                    case START_DUMP_HEAP:
                        DDLog.d(TAG, "dump heap start");
                        state.dumpingHeap = true;

                        pushState();
                        break;
                    case END_DUMP_HEAP:
                        DDLog.d(TAG, "dump heap end");
                        state.dumpingHeap = false;

                        pushState();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Keeps layoutModeId in step with the page layout setting after setSession has read its first
     * value.
     */
    private final OnSettingChangedListener settingListener = new OnSettingChangedListener() {
        @Override
        public void onSettingChanged(TeleSettingKey settingKey, Object newValue) {
            // Ignores changes to other settings and values that are not a LayoutMode, so a null
            // value leaves the stored id alone.
            if (settingKey != TeleSettingKey.PageLayoutMode || !(newValue instanceof LayoutMode)) {
                return;
            }
            state.layoutModeId = ((LayoutMode) newValue).getLayoutModeId();
            pushState();
        }
    };

    /**
     * Starts collection for one session. It records start time and initial state, registers the
     * lifecycle, screen, setting, member and event-bus listeners, then starts the sampler and the
     * optional ANR and self-kill watchers. terminate must be called later to undo these
     * registrations and clear the saved state. A second call on the same instance will not add a
     * second sampler.
     */
    @Override
    public void setSession(IConfSession session) {
        super.setSession(session);

        // Counted before anything else, so the first snapshot saved for this session already
        // includes it.
        sessionCount += 1;
        confSession = session;
        confStartTime = ActivityUtils.currentTimeMillis();

        // The self member may be missing; camera changes are then not tracked, and terminate makes
        // the same check before removing the listener.
        if (session.getSelf() != null) {
            session.getSelf().addStateChangeListener(this);
        }

        PageLayoutModeItem setting = (PageLayoutModeItem) SettingFactory.getSetting2(session, TeleSettingKey.PageLayoutMode);
        if (setting != null) {
            setting.addListener(settingListener);
            LayoutMode lm = setting.getLayoutMode(LayoutMode.Unknown);
            state.layoutModeId = lm.getLayoutModeId();
        }

        state.confStateName = session.getState().name();
        // The instance id is stored only behind this gray key. reportConfEnd needs it to look up
        // the sensitive app state for an abort.
        if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_SENSITIVE_APP_LIFECYCLE)) {
            state.instanceId = session.getInstanceUuid();
        }

        McsClientInterface clientInterface = session.getMcsClient();
        if (clientInterface != null) {
            state.processLaunchTime = clientInterface.getClient().getRemoteProcessLaunchTime();
        }
        // state.foreground starts false, so the background branch returns at once without pushing,
        // while the foreground branch sets the flag, records the top activity and pushes.
        if (lifecycleMonitor != null && lifecycleMonitor.isBackground()) {
            onAppBackground();
        } else {
            onAppForeground();
        }
        if (lifecycleMonitor != null) {
            lifecycleMonitor.registerAppStateListener(appStateListener);
            lifecycleMonitor.registerActivityLifecycleCallbacks(activityLifecycleCallback);
            lifecycleMonitor.registerMemStateListener(memStateListener);
        }

        // Screen broadcasts are always handled; the heap-dump actions are added only when the
        // abort-statistic switch is on, so dumpingHeap stays false otherwise.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");

        if (abortStatisticEnabled) {
            filter.addAction("oom_monitor_dump_heap_start");
            filter.addAction("oom_monitor_dump_heap_end");
        }

        // Registered on the application context and unregistered in terminate, so it outlives no
        // more than this session.
        AppContextHolder.getInstance().getContext().registerReceiver(screenReceiver, filter);

        // Going by its arguments, the sampler first runs 3 s after setup and then every 30 s. The
        // file and memory reads happen on the scheduler's thread, and the results are applied on
        // the main thread.
        if (watchdogFuture == null) {
            watchdogFuture = ThreadUtils.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    final long[] memInfo = getMemInfo();
                    final int fdCount = getFdCount();
                    final ProcMemInfo procMemInfo = readProcStatus();

                    // Moving the writes to the main thread keeps them on the same thread as the
                    // listener callbacks that also write the state.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        public void run() {
                            // A sample can finish after terminate has already cleared the
                            // preference. This check keeps it from saving the state again.
                            if (terminated) {
                                return;
                            }
                            state.confDuration = ConfUtils2.getElapsedMillis(confSession);
                            state.sessionDuration = ActivityUtils.currentTimeMillis() - confStartTime;
                            if (confSession != null) {
                                state.maxMemberCount = confSession.getSessionRecord().maxMemberCount;
                                state.maxActiveMemberCount = confSession.getSessionRecord().maxActiveMemberCount;
                            }
                            state.currentTime = ActivityUtils.currentTimeMillis();
                            // Uses the array only when it has all seven slots; otherwise the last
                            // memory figures are kept.
                            if (memInfo != null && memInfo.length == 7) {
                                state.totalMemory = memInfo[0];
                                state.freeMemory = memInfo[1];
                                state.nativePss = memInfo[2];
                                state.dalvikPss = memInfo[3];
                                state.vmTotal = memInfo[4];
                                state.vmAlloc = memInfo[5];
                                // Only with the switch on: usage is (total - free) * 100 / total,
                                // for example total 4000 and free 1000 give 3000 * 100 / 4000 =
                                // 75. The guard avoids dividing by zero.
                                if (abortStatisticEnabled) {
                                    if (state.totalMemory > 0) {
                                        state.memUsagePercent = (int) ((state.totalMemory - state.freeMemory) * 100L / state.totalMemory);
                                    }
                                    long curPss = memInfo[6];
                                    // Compares with the previous sample before overwriting it:
                                    // previous 200 and current 250 give 250 * 100 / 200 = 125. The
                                    // first sample only stores the PSS.
                                    if (state.pss > 0) {
                                        state.pssRelativePercent = (int) (curPss * 100L / state.pss);
                                    }
                                    // Stored after the comparison so the next tick compares
                                    // against this value.
                                    state.pss = curPss;
                                }
                            }
                            state.openFdCount = fdCount;
                            state.procMemInfo = procMemInfo;

                            if (abortStatisticEnabled) {
                                state.batteryLevel = DeviceStatsUtils.getBatteryLevel(AppContextHolder.getInstance().getContext());
                                state.charging = DeviceStatsUtils.isCharging(AppContextHolder.getInstance().getContext()) ? 1 : 0;
                            }
                            pushState();
                        }
                    });
                }
            }, 3, 30, TimeUnit.SECONDS);
        }

        // The ANR watchdog writes its dump into this process's log folder; reportConfEnd later
        // looks for that dump in the folder named by the saved proccess_log_dir.
        if (ConferenceFeatureFlags.isAnrWatchEnabled()) {
            anrWatchdog = new AnrWatchDog();
            LogSystem logger = LogSystem.getInstance(AppContextHolder.getInstance().getContext());
            anrWatchdog.dumpFile = new File(logger.getLogDir(LogSystem.getProcessLogDirName()), "anr_dump.log");
            AnrWatchDog watchdog = anrWatchdog;
            DDLog.d(TAG_ANR, "start watching anr");
            // The watchdog's handler is built on the main thread when it does not have one yet.
            if (watchdog.mainHandler == null) {
                ThreadUtils.runOnMainThread(new AnrWatchDog.InitTask(watchdog));
            }
            // Any earlier timer is cancelled before replacement so two check tasks never run at
            // once. The new one checks every 3000 ms after a 3000 ms delay.
            if (watchdog.timer != null) {
                watchdog.timer.cancel();
            }
            watchdog.timer = new Timer();

            watchdog.timer.scheduleAtFixedRate(new AnrWatchDog.CheckTask(watchdog), 3000L, 3000L);
        }

        // The self-kill watcher starts on a worker thread and records into the process log folder,
        // which reportConfEnd reads as the kill history.
        if (ConferenceFeatureFlags.isSelfProcessKillingHookEnabled()) {
            LogSystem logSystem = LogSystem.getInstance(AppContextHolder.getInstance().getContext());
            File dumpFolder = logSystem.getLogDir(LogSystem.getProcessLogDirName());
            processKillingWatcher = new SelfProcessKillingWatcher(dumpFolder);
            SelfProcessKillingWatcher watcher = processKillingWatcher;
            DDLog.d(TAG_PROCESS_KILLING, "start watching process self killing");
            ThreadUtils.execute(new SelfProcessKillingWatcher.StartTask(watcher));
        }

        // -1 marks that no ANR event has arrived yet in this session; onEvent changes it to 1.
        state.anrOccurCount = -1;
        SimpleEventBus.getDefault().registerEventListener("anr_occur_event", this);

        // With the switch on, an org id that does not parse becomes 0 and leaves industryId at 0.
        // The contact lookup runs only for a positive org id.
        if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "increase_industry_statistic", false)) {
            state.orgId = NumberParser.parseLong((UserEngineInterface.getInstance().getCurrentOrgId()), 0);
            state.industryId = 0;
            if (state.orgId > 0) {
                OrgEmployeeExtensionObject orgEmployeeExtensionObject = ContactInterface.getInstance().getOrgEmployeeExtension(state.orgId);
                if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgDetail != null) {
                    state.industryId = orgEmployeeExtensionObject.orgDetail.industryCode;
                }
            }
        }

        // Battery level at session start, to set against the sampled batteryLevel.
        if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "increase_battery_stats", false)) {
            state.startBatteryLevel = DeviceStatsUtils.getBatteryLevel(AppContextHolder.getInstance().getContext());
        }
    }

    /**
     * Updates durations, member counts, state name and camera status on each conference state
     * change and pushes.
     */
    @Override
    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        super.onStateChange(oldState, newState);
        long now = ActivityUtils.currentTimeMillis();
        state.confDuration = ConfUtils2.getElapsedMillis(confSession);
        state.currentTime = now;
        state.sessionDuration = now - confStartTime;
        if (newState != null) {
            state.confStateName = newState.name();
        }

        if (confSession != null) {
            state.maxMemberCount = confSession.getSessionRecord().maxMemberCount;
            state.maxActiveMemberCount = confSession.getSessionRecord().maxActiveMemberCount;

            // The camera is not queried once the session has ended, so cameraOpen keeps its last
            // value from before the end.
            if (newState != IConfSession.ConfState.Ended) {
                state.cameraOpen = confSession.isCameraOpen();
            }
        }
        pushState();
    }

    /**
     * Only camera changes of the local member update cameraOpen. Other members and other event
     * types are ignored.
     */
    @Override
    public void onStateChange(ConfMember.StateChangeEvent event) {
        if (confSession == null || event == null || event.member == null) {
            return;
        }
        // Compares by reference with the session's current self member.
        if (confSession.getSelf() == event.member && event.type == ConfMember.StateType.Camera) {
            state.cameraOpen = event.member.isCameraOpen();
            pushState();
        }
    }

    /**
     * Normal end of a session. It stops sampling, clears the saved state, reports a non-aborted
     * end from the in-memory state, then undoes every registration made in setSession.
     */
    @Override
    public void terminate() {
        super.terminate();
        final ScheduledFuture future = watchdogFuture;
        if (future != null) {
            future.cancel(true);
            watchdogFuture = null;
        }

        // Must come before reporting: once the entry is empty, a crash during or after reporting
        // is not counted as an abort on the next launch.
        saveState(""); // clear ahead of reporting

        // The map is built directly from memory and not from the saved JSON, which has just been
        // cleared.
        reportConfEnd(false, buildStatisticMap(confSession, state));

        if (lifecycleMonitor != null) {
            lifecycleMonitor.unregisterAppStateListener(appStateListener);
            lifecycleMonitor.unregisterActivityLifecycleCallbacks(activityLifecycleCallback);
            lifecycleMonitor.unregisterMemStateListener(memStateListener);
        }

        if (confSession != null && confSession.getSelf() != null) {
            confSession.getSelf().removeStateChangeListener(this);
        }

        AppContextHolder.getInstance().getContext().unregisterReceiver(screenReceiver);

        PageLayoutModeItem setting = (PageLayoutModeItem) SettingFactory.getSetting2(confSession, TeleSettingKey.PageLayoutMode);
        if (setting != null) {
            setting.removeListener(settingListener);
        }

        if (anrWatchdog != null) {
            anrWatchdog.stop();
        }

        if (processKillingWatcher != null) {
            DDLog.d(TAG_PROCESS_KILLING, "stop watching process self killing");
            ThreadUtils.execute(new SelfProcessKillingWatcher.StopTask(processKillingWatcher));
        }

        // -1 marks the instance as ended; a sample that still runs would compute sessionDuration
        // from it, but the terminated check stops that.
        confStartTime = -1;

        SimpleEventBus.getDefault().unregisterEventListener("anr_occur_event", this);
    }

    /**
     * Run at startup on a worker thread. A non-empty "sp_mcs_abort" entry means the last session
     * never reached terminate, so it is reported as an abort. The one exception is a changed app
     * version, since an update restarts the process, and that case is reported as a normal end.
     */
    public static void reportPreviousAbort() {
        ThreadUtils.execute(new Runnable() {
            public void run() {
                String str = PreferenceHelper.getString(AppContextHolder.getInstance().getContext(), "sp_mcs_abort", "");
                // An empty entry means the last session ended through terminate or there was none.
                if (StringUtils.isEmpty(str)) {
                    return;
                }
                // clear for safe running
                saveState("");

                // The saved map is cleared first, then reported, so a crash while reporting cannot
                // cause the same abort to be reported again.
                Map<String, String> result = JsonUtils3.parseJsonToMap(str);
                String lastAppVersion = result.get("temp_app_version");

                String curAppVersion = getAppVersion();
                // When either version is unknown, the entry is still treated as an abort.
                if (!StringUtils.isEmpty(curAppVersion) && !StringUtils.isEmpty(lastAppVersion)) {
                    if (!curAppVersion.equals(lastAppVersion)) {
                        DDLog.d(TAG, "App version changed, last abort is normal behavior.");
                        AppMonitorReporter.commit("mcs_android",
                                "mcs_abort_app_version_changed",
                                DimensionValueSet.create(),
                                MeasureValueSet.create());

                        // report last abort info as a normal end
                        reportConfEnd(false, result);
                    } else {
                        // report last abort info
                        reportConfEnd(true, result);
                    }
                } else {
                    // report last abort info
                    reportConfEnd(true, result);
                }
            }
        });
    }

    /**
     * Returns "" when no aborted extras are held in this process, and null when they are held but
     * lack the key.
     */
    public static String getLastAbortValue(String key) {
        if (lastAbortExtras != null) {
            if (!lastAbortExtras.isEmpty()) {
                return lastAbortExtras.get(key);
            }
        }
        return "";
    }

    /**
     * True only when the saved map says the app was in the foreground ("1") and the sensitive app
     * state begins with "pause".
     */
    public static boolean isSensitiveAppPaused(Map<String, String> extras) {
        if (extras == null) {
            return false;
        }

        boolean foreground = StringUtils.equals("1", extras.get("foreground"));
        if (!foreground) {
            return false;
        } else {
            String sensitiveState = extras.get("sensitive_app_state");
            return sensitiveState != null && sensitiveState.startsWith("pause");
        }
    }

    /**
     * Returns the shared map itself, or null when none is held.
     */
    public static Map<String, String> getLastAbortExtras() {
        return lastAbortExtras;
    }

    public static void clearLastAbortExtras() {
        lastAbortExtras = null;
    }

    /**
     * Turns a state map into one "mcs_abort" commit. The aborted measure and the anr_aborted check
     * come from the flag, while reboot and self-kill dimensions are worked out from the saved
     * values. For aborts only, it also keeps the extras, raises an alarm and dumps logcat. The map
     * is changed in place.
     */
    private static void reportConfEnd(boolean aborted, final Map<String, String> extras) {
        // instance_id is taken out so it is never committed as a dimension. It is used only to
        // look up the sensitive app state of an aborted run; every other case records "None".
        String instanceId = extras.remove("instance_id");
        if (aborted && !StringUtils.isEmpty(instanceId)) {
            String appState = SensitiveAppStateHelper.getState(instanceId);
            extras.put("sensitive_app_state", appState);
        } else {
            extras.put("sensitive_app_state", "None");
        }

        DDLog.d(TAG, StringUtils.concat("report conf end state: aborted = ", aborted,
                ", extras = ", extras));

        // The version was only needed by reportPreviousAbort to decide the aborted flag, so it is
        // dropped before commit.
        extras.remove("temp_app_version");

        DimensionValueSet dimensions = DimensionValueSet.create();
        if (extras != null) {
            extras.put("conf_report_launch_time", CrashReporter.getInstance().getProperty("STARTUP_TIME"));
            extras.put("conf_report_time", String.valueOf(ActivityUtils.currentTimeMillis()));
            dimensions.setMap(extras);
        }

        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue("aborted", aborted ? 1.0 : 0.0);

        boolean anrAborted = false;
        // Names the log subfolder saved with the state, so ANR and kill checks look in the aborted
        // process's folder and not the current one.
        String logDir = extras.get("proccess_log_dir");
        if (aborted && ConferenceFeatureFlags.isAnrWatchEnabled()) {
            anrAborted = AnrWatchDog.hasAnrDump(LogSystem.getInstance(AppContextHolder.getInstance().getContext()).getLogDir(logDir));
        }

        measures.setValue("anr_aborted", anrAborted ? 1.0 : 0.0);

        // A changed boot time means the device restarted in between. Gaps up to 1000 ms count as
        // clock noise: saved 1000000 against current 1000400 gives a gap of 400 and reports 0. A
        // missing or unparsable value reports -1.
        String bootTime = extras.get("device_boot_time");
        long lastBootTime = NumberParser.parseLong(bootTime, 0);
        if (lastBootTime > 0) {
            long curBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            long gap = curBootTime - lastBootTime;
            // consider device rebooted
            dimensions.setValue("device_reboot", String.valueOf(gap > 1000 ? 1 : 0));
        } else {
            dimensions.setValue("device_reboot", "-1");
        }

        // self_proc_killed is 1 when a kill history was read, 0 when none, and -1 when the hook is
        // off. The four detail dimensions are empty unless a history exists.
        SelfProcessKillingWatcher.KillHistory killHistory = null;
        if (ConferenceFeatureFlags.isSelfProcessKillingHookEnabled()) {
            LogSystem system = LogSystem.getInstance(AppContextHolder.getInstance().getContext());
            File folder = system.getLogDir(logDir);
            killHistory = SelfProcessKillingWatcher.readKillHistory(folder);
            dimensions.setValue("self_proc_killed", String.valueOf(killHistory == null ? 0 : 1));
        } else {
            dimensions.setValue("self_proc_killed", "-1");
        }
        dimensions.setValue("proc_kill_method", killHistory == null ? "" : killHistory.method);
        dimensions.setValue("proc_kill_so", killHistory == null ? "" : killHistory.callerSo);
        dimensions.setValue("proc_kill_symbol", killHistory == null ? "" : killHistory.callerSymbol);
        dimensions.setValue("proc_kill_java_symbol", killHistory == null ? "" : killHistory.callerJavaSymbol);

        AppMonitorReporter.commit("mcs_android",
                "mcs_abort",
                dimensions,
                measures);

        // abort: remember extras, raise alarm & dump logcat
        if (aborted) {
            // Kept so that getLastAbortExtras and isSensitiveAppPaused callers can inspect the
            // previous abort in this process.
            lastAbortExtras = extras;
            // The alarm is posted with a 10 s delay on the main thread and sends the full extras
            // as JSON.
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                public void run() {
                    TeleConfAlarmHelper.init();
                    String extrasStr = JsonUtils3.toJsonString(extras);
                    TeleConfAlarmHelper.alarm(
                            TeleConfAlarmHelper.AlarmType.TYPE_MOZI_MCS_ABORTED,
                            "app_aborted",
                            extrasStr);
                }
            }, 10000L);
            // The logcat dump is written into the aborted process's log folder, and only when that
            // folder exists.
            if (ConferenceFeatureFlags.isAbortedLogcatDumpEnabled()) {
                DDLog.d(TAG, "start dump logcat");
                ThreadUtils.execute(new Runnable() {
                    public void run() {
                        DDLog.d(TAG, "do dump logcat");
                        File dumpLog = LogSystem.getInstance(AppContextHolder.getInstance().getContext())
                                .getLogDir(extras.get("proccess_log_dir"));
                        if (dumpLog != null && dumpLog.exists()) {
                            PerformanceUtils.dumpLogcat(new File(dumpLog, "crash_logcat.log"));
                        }
                    }
                });

            }
        }
    }

    /**
     * Flattens the session and state into string values, which pushState saves as JSON and
     * terminate reports directly. Returns an empty map for a null state.
     */
    private static Map<String, String> buildStatisticMap(IConfSession session,
                                                         AbortState abortState) {
        Map<String, String> map = new HashMap();
        if (abortState == null) {
            return map;
        }

        // Booleans are written as "1"/"0" here, but as "true"/"false" for conf_collaborate_share
        // and conf_float_view further down.
        map.put("foreground", abortState.foreground ? "1" : "0");
        map.put("conf_state", abortState.confStateName);
        map.put("conf_duration", String.valueOf(abortState.confDuration));
        map.put("conf_max_member", String.valueOf(abortState.maxMemberCount));
        map.put("conf_cur_activity", abortState.activityName);
        map.put("conf_cur_layout_mode", String.valueOf(abortState.layoutModeId));
        map.put("conf_render_type", ConferenceFeatureFlags.isMultiFrameRenderEnabled()
                ? MCS_FRAME_RENDER : MCS_RENDER);
        // Holds the collaborative sharing status and stays false when there is no session or no
        // manager.
        boolean collapse = false;
        if (session != null) {
            map.put("conf_biz", ConfUtils2.getConfTypeName(session));
            map.put("conf_biz_detail", session.getConfInfo().bizDetail);
            map.put("conf_id", session.getConfId());
            map.put("conf_cause", String.valueOf(session.getCause()));

            CollaborativeManager manager = CollaborativeManager.getInstance(session);
            if (manager != null) {
                collapse = manager.isSharing();
            }
            // Only one render-type key is added: the talk key when the N flag is set, otherwise
            // the speaker key when the P flag is set and the layout is Speaker.
            if (ConfUtils2.hasConfInfoNFlag(session)) {
                boolean enabled = SessionGrayFlags.isSurfaceViewRenderEnabled(session);
                map.put("conf_talk_render_type",
                        !enabled ? TEXTURE_VIEW_VIEW_RENDER : SURFACE_VIEW_RENDER);
            } else if (ConfUtils2.hasConfInfoPFlag(session)
                    && abortState.layoutModeId == LayoutMode.Speaker.getLayoutModeId()) {
                boolean enabled = SessionGrayFlags.isSurfaceViewRenderEnabled(session);
                map.put("conf_speaker_render_type",
                        !enabled ? TEXTURE_VIEW_VIEW_RENDER : SURFACE_VIEW_RENDER);
            }
        }
        map.put("conf_collaborate_share", String.valueOf(collapse));
        map.put("conf_float_view", String.valueOf(FloatManager.InstanceHolder.INSTANCE.delegate != null));

        // -1 unless the edge-sticky feature is on and a float view delegate exists.
        int floatViewState = -1;
        if (ConferenceFeatureFlags.isFloatWindowEdgeStickyEnabled()
                && FloatManager.InstanceHolder.INSTANCE.delegate != null) {
            floatViewState = FloatManager.InstanceHolder.INSTANCE.delegate.getStickyState();
        }
        map.put("conf_float_view_state", String.valueOf(floatViewState));
        map.put("conf_cur_time", String.valueOf(abortState.currentTime));
        map.put("conf_on_trim_mem_level", String.valueOf(abortState.trimMemoryLevel));
        map.put("conf_screen_on", abortState.screenOn ? "1" : "0");

        // Memory figures are nested as one JSON string under conf_mem. The proc status values are
        // included only when the last read worked.
        Map<String, String> memMap = new HashMap();
        memMap.put("total", String.valueOf(abortState.totalMemory));
        memMap.put("free", String.valueOf(abortState.freeMemory));
        memMap.put("d_pss", String.valueOf(abortState.dalvikPss));
        memMap.put("n_pss", String.valueOf(abortState.nativePss));

        memMap.put("vm_total", String.valueOf(abortState.vmTotal));
        memMap.put("vm_alloc", String.valueOf(abortState.vmAlloc));

        memMap.put("open_fd", String.valueOf(abortState.openFdCount));
        if (abortState.procMemInfo != null) {
            memMap.put("vm_peak_size", String.valueOf(abortState.procMemInfo.vmPeakSize));
            memMap.put("vm_size", String.valueOf(abortState.procMemInfo.vmSize));
            memMap.put("vm_rss", String.valueOf(abortState.procMemInfo.vmRss));
            memMap.put("thread_count", String.valueOf(abortState.procMemInfo.threadCount));
            memMap.put("fd_size", String.valueOf(abortState.procMemInfo.fdSize));
        }

        map.put("conf_mem", JsonUtils3.toJsonString(memMap));
        // Process-wide counts, so they grow over repeated sessions in one process.
        map.put("conf_history_cnt", String.valueOf(sessionCount));
        map.put("conf_pcc_history_cnt", String.valueOf(PeerConnectionChannel.ALLOCATION_COUNTER.get()));
        map.put("conf_app_launch_time", String.valueOf(abortState.appLaunchTime));
        map.put("conf_mcs_process_launch_time", String.valueOf(abortState.processLaunchTime));

        map.put("conf_close_camera_when_background", "false");

        // The folder name saved here is what reportConfEnd later resolves for ANR dumps, kill
        // history and logcat output.
        LogSystem.getInstance(AppContextHolder.getInstance().getContext());
        String subDir = LogSystem.getProcessLogDirName();
        map.put("proccess_log_dir", subDir);

        map.put("session_duration", String.valueOf(abortState.sessionDuration));
        map.put("conf_max_active_member", String.valueOf(abortState.maxActiveMemberCount));
        map.put("conf_intercept_eudemon_service", "true");
        map.put("conf_eudemon_reboot_process", ValueFormatter.format(DDEudemonService.isResumed()));

        // Saved only for reportPreviousAbort's version check; reportConfEnd removes it before
        // committing.
        map.put("temp_app_version", getAppVersion());

        String simulcast_state = session.getLocalExtension().getString("k_simulcast_state");
        if (!TextUtils.isEmpty(simulcast_state)) {
            map.put("conf_simulcast_state", simulcast_state);
        }

        VirtualBackgroundService vbs = session.getAPI(VirtualBackgroundService.class);
        String bgName = vbs != null ? vbs.getSelectedVirtualBgName() : null;
        // "1" when a non-empty virtual background name is selected, including when the service
        // exists and returns one.
        map.put("conf_virtual_bg_state", !TextUtils.isEmpty(bgName) ? "1" : "0");

        CaptureService captureService = session.getCaptureService();
        McsClientInterface clientInterface = session.getMcsClient();

        boolean beautyFilter = captureService != null && captureService.isBeatifyEnabled()
                && ConfGrayUtils.isBeautyFilterEnabled(session);
        map.put("conf_race_beauty_state", beautyFilter ? "1" : "0");

        map.put("conf_camera_state", abortState.cameraOpen ? "1" : "0");

        // "0" with the camera off. With it on, the result is "None" without capture beauty,
        // otherwise the client's beauty type name, or "Unknown" without a client.
        String beautyState = "0";
        if (abortState.cameraOpen) {
            boolean useRaceBeauty = captureService != null && captureService.isBeatifyEnabled();
            beautyState = !useRaceBeauty ? "None" : clientInterface != null
                    ? clientInterface.getOptions().beautyType.name()
                    : "Unknown";
        }
        map.put("conf_beauty_state", beautyState);
        boolean multiProcess = session.getMcsClient() != null
                && session.getMcsClient().getClient() != null
                && session.getMcsClient().getClient().isMultiProcess();
        map.put("conf_multi_process", multiProcess ? "1" : "0");
        //this feature is always supported in Client
        map.put("conf_support_multi_process", "1");
        map.put("conf_try_multi_process", session.getMcsClient() != null &&
                session.getMcsClient().getOptions().tryMultiProcess ? "1" : "0");

        map.put("conf_end_code", String.valueOf(session.getEndedCode()));
        map.put("anr_occur", String.valueOf(abortState.anrOccurCount));
        map.put("mem_usage_percent", String.valueOf(abortState.memUsagePercent));
        map.put("mem_pss", String.valueOf(abortState.pss));
        map.put("mem_pss_relative_percent", String.valueOf(abortState.pssRelativePercent));
        map.put("device_boot_time", String.valueOf(abortState.deviceBootTime));
        map.put("device_battery", String.valueOf(abortState.batteryLevel));
        map.put("device_charging", String.valueOf(abortState.charging));
        if (ConferenceFeatureFlags.isAbortStatsDeviceTempEnabled()) {
            map.put("device_temperature", String.valueOf(DeviceUtils.getCpuTemperature()));
        }
        map.put("device_start_battery", String.valueOf(abortState.startBatteryLevel));
        map.put("oom_inited", OomMonitor.isInited() ? "1" : "0");
        map.put("oom_dumping", abortState.dumpingHeap ? "1" : "0");
        map.put("org_id", String.valueOf(abortState.orgId));
        map.put("industry_id", String.valueOf(abortState.industryId));
        map.put("instance_id", abortState.instanceId);

        // Added last so that extras replace any key set above.
        map.putAll(abortState.extras);

        return map;
    }

    /**
     * Returns the installed package's version name, or null when the package lookup fails.
     */
    private static String getAppVersion() {
        String versionName;
        try {
            PackageInfo packageInfo = ResourceUtils.context.getPackageManager().getPackageInfo(
                    ResourceUtils.context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return versionName;
    }

    /**
     * Does nothing if already in the foreground, so repeated callbacks cause no extra writes.
     * Otherwise it records the top activity, or "NAN" without a monitor, and pushes.
     */
    public void onAppForeground() {
        if (state.foreground) {
            return;
        }
        state.foreground = true;

        Activity curActivity = lifecycleMonitor != null ? lifecycleMonitor.getForegroundTopActivity()
                : null;
        state.activityName = getActivityName(curActivity);

        pushState();
    }

    /**
     * Does nothing if already in the background. The activity name is set to "NAN" because no
     * activity is in front.
     */
    public void onAppBackground() {
        if (!state.foreground) {
            return;
        }
        state.foreground = false;
        state.activityName = getActivityName(null);
        pushState();
    }

    /**
     * Saves a fresh snapshot of all state after every change. Work happens on the caller's thread,
     * and the write is handed off to saveState.
     */
    void pushState() {
        final Map<String, String> map = buildStatisticMap(confSession, state);
        final String json = JsonUtils3.toJsonString(map);
        saveState(json);
    }

    /**
     * Calls run in call order on the named worker's one thread and commit synchronously there. A
     * failed commit is only logged. An empty string means no pending abort.
     */
    private static void saveState(final String json) {
        // Passing "" clears the pending abort: reportPreviousAbort treats an empty entry as
        // nothing to report.
        ActivityUtils.newThread(TAG).start(new Runnable() {
            public void run() {
                SharedPreferences pref = PreferenceHelper.getPreferences(AppContextHolder.getInstance().getContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("sp_mcs_abort", json);
                if (!editor.commit()) {
                    DDLog.d(TAG, "failed to write state");
                }
            }
        });
    }

    /**
     * Simple class name of the activity, or "NAN" for null.
     */
    private static String getActivityName(Activity activity) {
        if (activity != null) {
            return activity.getClass().getSimpleName();
        }
        return "NAN";
    }

    private static final String TAG = "McsAbortsStatistic";
    private static final String TAG_ANR = "AnrWatchDog";
    private static final String TAG_PROCESS_KILLING = "SelfProcessKillingWatcher";

    private static final String MCS_FRAME_RENDER = "MCS_FRAME_RENDER";
    private static final String MCS_RENDER = "MCS_RENDER";
    private static final String TEXTURE_VIEW_VIEW_RENDER = "TEXTURE_VIEW_VIEW_RENDER";
    private static final String SURFACE_VIEW_RENDER = "SURFACE_VIEW_RENDER";

    /**
     * Returns seven slots: system total and free memory, native, dalvik and total PSS, then heap
     * total and used. Slots that cannot be read stay 0, and any exception leaves the rest at their
     * defaults instead of failing.
     */
    static long[] getMemInfo() {
        long[] ret = new long[7];
        try {
            long[] sysMem = MemoryUtil.getMemInfo();
            if (sysMem != null && sysMem.length == 4) {
                ret[0] = sysMem[0];
                // Free is taken as the sum of the last three system figures.
                ret[1] = sysMem[1] + sysMem[2] + sysMem[3];
                long[] member = MemoryUtil.getPSS(AppContextHolder.getInstance().getContext(),
                        android.os.Process.myPid());
                if (member != null && member.length == 3) {
                    // PSS values are divided by 1024 with a shift.
                    ret[2] = member[0] >> 10;
                    ret[3] = member[1] >> 10;
                    ret[6] = member[2] >> 10;
                }
            }

            // Runtime reports bytes, so shifting by 20 gives whole MB: 268435456 bytes become 256.
            ret[4] = Runtime.getRuntime().totalMemory() >> 20;
            ret[5] = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) >> 20;
        } catch (Throwable e) {
            DDLog.error(TAG, "[getMemInfo] exception");
        }
        return ret;
    }

    /**
     * Counts the entries in this process's fd folder. Any failure, including an unreadable folder,
     * is logged and gives 0.
     */
    static int getFdCount() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/fd");
            File[] files = file.listFiles();
            return files.length;
        } catch (Throwable e) {
            DDLog.error(TAG, "[getFdOpenSize] exception");
        }
        return 0;
    }

    /**
     * Scans this process's status file for the memory, thread and fd lines. Any read or parse
     * error gives null, and the reader is closed in every case.
     */
    static ProcMemInfo readProcStatus() {
        BufferedReader br = null;
        final ProcMemInfo memInfo = new ProcMemInfo();
        try {
            final File file = new File("/proc/" + android.os.Process.myPid() + "/status");
            br = new BufferedReader(new FileReader(file));
            String line;
            // Blank lines are skipped; lines that match no prefix are ignored.
            while ((line = br.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // values in kB, stored in MB
                if (line.startsWith("VmSize") && line.contains("kB")) {
                    // A line such as "VmRSS:   204800 kB" splits on whitespace into the label,
                    // "204800" and "kB", and 204800 >> 10 stores 200 MB.
                    String[] array = line.split("\\s+");
                    if (array.length > 1) {
                        memInfo.vmSize = Long.parseLong(array[1]) >> 10;
                    }
                } else if (line.startsWith("VmRSS") && line.contains("kB")) {
                    String[] array = line.split("\\s+");
                    if (array.length > 1) {
                        memInfo.vmRss = Long.parseLong(array[1]) >> 10;
                    }
                } else if (line.startsWith("Threads")) {
                    String[] array = line.split("\\s+");
                    if (array.length > 1) {
                        memInfo.threadCount = Integer.parseInt(array[1]);
                    }
                } else if (line.startsWith("FDSize")) {
                    String[] array = line.split("\\s+");
                    if (array.length > 1) {
                        memInfo.fdSize = Integer.parseInt(array[1]);
                    }
                } else if (line.startsWith("VmPeak")) {
                    String[] array = line.split("\\s+");
                    if (array.length > 1) {
                        memInfo.vmPeakSize = Long.parseLong(array[1]) >> 10;
                    }
                }
            }
        } catch (Throwable e) {
            // Null and not a partial result, so the sampler stores no half-read figures and
            // buildStatisticMap leaves those keys out.
            DDLog.error(TAG, "readMemContent: " + e.getMessage());
            return null;
        } finally {
            Closeables.closeQuietly(br);
        }
        return memInfo;
    }

    /**
     * Marks that an ANR occurred during this session and saves it at once, so the mark survives if
     * the process is then killed.
     */
    @Override
    public void onEvent(String id, Object data) {
        if (StringUtils.equals(id, "anr_occur_event")) {
            state.anrOccurCount = 1;
            pushState();
        }
    }
}
