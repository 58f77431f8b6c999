/*
 * Wires an ANR monitoring library into app startup and routes its findings into statistics, biz
 * errors, alarms and per-process preference caches. execute registers a Callable with the crash
 * SDK. When called, it collects and serializes ANR info, asks ANRConfirmer whether the ANR is
 * real, and either caches the result for the confirm callback or reports it at once. execute then
 * builds the library options, initializes the core, attaches lost-thread, barrier-leak and
 * viability listeners, starts the looper monitor, the history recorder and the detectors, and
 * flushes cached statistics. Listener callbacks land in instance methods that register each
 * statistics event schema once, guarded by boolean flags, and that deduplicate lost-thread reports
 * through two key sets kept for the instance's lifetime.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.base.barrier.IBarrierLeakDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.monitor.LooperMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;
import com.alibaba.android.dingtalk.anrcanary.base.utils.LostThreadException;
import com.alibaba.android.dingtalk.anrcanary.base.viability.IViabilityListener;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.IAbortOccurCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.IFallbackCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.ILibLoader;
import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmResult;
import com.alibaba.android.dingtalk.anrcanary.core.HistoryTaskRecorder;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalkbase.settings.ANROccurMonitorSwitch;
import com.alibaba.android.rimet.alarm.AlarManager;
import com.alibaba.android.rimet.startup.statistic.ANRCanaryBizErrorModel;
import com.alibaba.android.rimet.startup.statistic.ANRStatisticModel;
import com.alibaba.android.rimet.statistic.MemoryStatisticsUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.AppUtil;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.LogType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Startup task whose instance state is reached through the anonymous listeners created in execute,
 * which hold a reference to the enclosing instance, so the flags and key sets persist as long as
 * those listeners are registered.
 */
public class AnrCanaryInitTask extends BaseInitTask {

    /**
     * Set on the first lost-thread detection, once the dead_loop schema is registered in
     * onLostThreadDetected, so that later detections skip registration.
     */
    private boolean deadLoopRegistered = false;
    // used by the fix_abort registration
    private boolean abortRegistered = false;
    /**
     * Guards registerBarrierLeak so that the barrier_leak schema is registered on the first leak
     * only.
     */
    private boolean barrierLeakRegistered = false;
    /**
     * Guards registerViability so that the ac_viability schema is registered on the first
     * viability event only.
     */
    private boolean viabilityRegistered = false;
    /**
     * Keys built from thread hash code, lock flag and stack hash that reportLostThreads has
     * already committed. Entries are never removed, so a given thread with a given stack is
     * counted once for this instance's lifetime.
     */
    private final HashSet<String> reportedLostThreadKeys = new HashSet<>();
    /**
     * Shared by two callers. filterDeadLoopThreads adds per-thread keys with the flag text false,
     * and onLostThreadDetected adds the string form of a sorted dead-lock key list. Together they
     * gate biz errors and alarms.
     */
    private final HashSet<String> reportedDeadLoopKeys = new HashSet<>();

    @Override
    public final void execute(LaunchContext launchContext) {
        // Replaces the static switch provider with one whose isSwitchOpen returns true, before any
        // other setup runs.
        ANROccurMonitorSwitch.switchProvider = new AlwaysOpenSwitch();
        final CrashApi crashApi = CrashApi.getInstance();
        // Without the crash SDK instance the whole setup is skipped, including core init,
        // listeners and detectors, not just the info callback.
        if (crashApi == null) {
            Logger.log("general", "ANRCanaryInitTask", "ANRCanary not start, CrashApi is none");
            return;
        }
        // Registers a Callable under the ANRCanaryInfo: tag whose returned string is the
        // serialized ANR info. The registration result is passed through LogType.isForANR and is
        // used only for the log line below.
        boolean registerInfoCallback = LogType.isForANR(crashApi.registerInfoCallback("ANRCanaryInfo:",
                1048576, new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        Logger.log("general", "ANRCanaryInitTask",
                                "registerInfoCallback: anrOccur, process = " + ProcessUtil.getProcessName());
                        ANRCanaryCore core = ANRCanaryCore.getInstance();
                        ANRInfo anrInfo;
                        // With the core disabled, the info carries only the DISABLE reason and no
                        // report task is posted, but it still goes through the header, serialize
                        // and confirm steps below.
                        if (ANRCanaryCore.disabled) {
                            anrInfo = ANRInfo.newBuilder().anrReasonInfo(ReasonInfo.DISABLE).build();
                        } else {
                            ANRDetectorManager detectorManager = core.detectorManager;
                            // Info is collected synchronously on the calling thread, while
                            // reporting is handed to the work handler as an InfoReportTask holding
                            // the same info object.
                            anrInfo = detectorManager.collectANRInfo();
                            ANRCanaryEnv.getWorkHandler().post(
                                    new ANRDetectorManager.InfoReportTask(detectorManager, anrInfo));
                        }
                        // The header must be added before serialize so that the uid is part of
                        // daInfo.
                        appendHeaderInfo(anrInfo);
                        String daInfo = ANRUtils.serialize(anrInfo);
                        ANRCanaryCore.getInstance();
                        // A true result from confirm means the outcome is settled later in
                        // onConfirmFinish, so statistics and biz error are cached now. A false
                        // result reports one statistic immediately with the current page and
                        // background state.
                        if (ANRConfirmer.confirm(anrInfo, new ConfirmCallback() {
                            @Override
                            public void onConfirmFinish(ANRConfirmResult anrConfirmResult, ANRInfo confirmedInfo) {
                                Logger.log("general", "ANRCanaryInitTask",
                                        "onConfirmFinish, anrConfirmResult=" + anrConfirmResult);
                                // An ANR verdict reports cached statistics with code 1 and sends
                                // the confirmed info as biz errors. OTHER removes this process's
                                // cached biz error and reports cached statistics with code 3. Any
                                // other result leaves both caches untouched.
                                switch (anrConfirmResult) {
                                    case ANR:
                                        AnrCanaryStatistics.reportCachedAnrStatistics(true, 1);
                                        AnrCanaryStatistics.sendAnrBizErrors(Doraemon.getContext(), true, confirmedInfo);
                                        return;
                                    case OTHER:
                                        clearANRCanaryBizError();
                                        AnrCanaryStatistics.reportCachedAnrStatistics(true, 3);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })) {
                            // Both writes use per-process preference keys, which the confirm
                            // callback and AnrCanaryStatistics later read.
                            saveANRCanaryStatistics(anrInfo);
                            saveANRCanaryBizError(anrInfo, daInfo);
                        } else {
                            ReasonInfo reasonInfo = anrInfo.getAnrReasonInfo();
                            // fromIdleHandler counts as true only when the extra holds a Boolean
                            // true; a missing or non-Boolean value yields false.
                            Object fromIdleHandler = reasonInfo.getExtra().get("fromIdleHandler");
                            boolean silent = anrInfo.isSilent();
                            boolean backgroundCompat = AppStateHelper.isBackground();
                            Activity topActivity = AppStateHelper.getTopActivity();
                            // An empty page name is used when no activity is on top.
                            String curPage = topActivity == null ? "" : topActivity.getClass().getCanonicalName();
                            AnrCanaryStatistics.reportAnrStatistic(new ANRStatisticModel(backgroundCompat, curPage,
                                    -1, anrInfo.getAnrTime(), reasonInfo.getType(),
                                    reasonInfo.getSignature(),
                                    fromIdleHandler instanceof Boolean && ((Boolean) fromIdleHandler).booleanValue(),
                                    silent));
                        }
                        // daInfo is returned from every branch, so the crash SDK receives the same
                        // serialized info whether or not confirmation is pending.
                        return daInfo;
                    }
                }));
        Logger.log("general", "ANRCanaryInitTask",
                "registerInfoCallback: success = " + registerInfoCallback);

        // Both flags compare the same running mode, so at most one of them is true; they are
        // copied into the options builder below.
        final boolean debugMode = Doraemon.MODE_DEBUG == Doraemon.getRunningMode();
        final boolean grayMode = Doraemon.MODE_GRAY == Doraemon.getRunningMode();
        // Routes library logging into the app logger with the level ignored. Only the Throwable
        // variant also writes the stack trace to logcat under the ANRCanary tag.
        ACLog.setLogger(new ACLog.Logger() {
            @Override
            public void log(LogLevel logLevel, String s) {
                Logger.log("general", "ANRCanaryInitTask", s);
            }

            @Override
            public void log(LogLevel logLevel, String s, Throwable throwable) {
                Logger.log("general", "ANRCanaryInitTask", s);
                Log.e("ANRCanary", s, throwable);
            }
        });

        final int lostThreadSample = AppConfig3.getLostThreadSample();
        final int viabilitySample = AppConfig3.getViabilitySample();
        // Internal accounts turn both flags on. Otherwise each flag comes from its feature switch
        // with false as the default.
        final boolean isForceThreadStackTraceGetterEnable = AccountInterface.getInstance().isInternalAccount()
                || FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("force_thread_stack_trace_getter_android", false);
        final boolean omegaGray = AccountInterface.getInstance().isInternalAccount()
                || FeatureSwitchManager.getInstance()
                .isGeneralFeatureOpenOrDefault("refactor_component_getter_android", false);
        Logger.log("general", "ANRCanaryInitTask",
                "ANRCanaryGray, lostThreadSample=" + lostThreadSample +
                        ", viabilityReportSample=" + viabilitySample +
                        ", refactorComponentGetterEnable=" + omegaGray +
                        ", isForceThreadStackTraceGetterEnable=" + isForceThreadStackTraceGetterEnable
        );

        // Class and method name pairs of native methods, handed to the library through the
        // nativeMethodKeys option.
        Set<NativeMethodKey> nativeMethodKeys = new HashSet<>();
        nativeMethodKeys.add(new NativeMethodKey("org.chromium.content.app.ContentMain", "nativeStart"));
        nativeMethodKeys.add(new NativeMethodKey("com.alipay.alipaysecuritysdk.scp.bridge.ScpJNIBridge", "scpSendEvent"));
        nativeMethodKeys.add(new NativeMethodKey("com.alipay.alipaysecuritysdk.scan.bridge.ScanJNIBridge", "doApkVerifyWork"));
        nativeMethodKeys.add(new NativeMethodKey("com.uc.crashsdk.JNIBridge", "nativeCmd"));
        nativeMethodKeys.add(new NativeMethodKey("com.alibaba.jsi.standard.js.Bridge", "nativeCmd"));
        nativeMethodKeys.add(new NativeMethodKey("org.webrtc.mozi.voiceengine.WebRtcAudioRecord", "nativeDataIsRecorded"));
        ANRCanaryOptions.Builder builder = new ANRCanaryOptions.Builder();
        builder.debug = debugMode;
        builder.gray = grayMode;
        builder.nativeMethodKeys = nativeMethodKeys;
        // A fixed abort registers the fix_abort schema once and then commits a record. An unfixed
        // abort is only persisted per process by saveAbortMessage, which drops empty messages.
        builder.abortCallback = new IAbortOccurCallback() {
            @Override
            public void onAbortOccur(String abortMessage, boolean fixedAbort) {
                if (fixedAbort) {
                    registerFixAbort();
                    reportFixAbort(abortMessage);
                    return;
                }
                saveAbortMessage(abortMessage);
            }
        };
        // Each fallback adds a count of 1.0 to the fallback event, with the source string as its
        // argument.
        builder.fallbackCallback = new IFallbackCallback() {
            @Override
            public void onFallbackOccur(final String from) {
                SpmTracker.getInstance().commitCountEvent("dingtalk_app", "fallback", from, 1.0);
            }
        };
        builder.libLoader = new ILibLoader() {
            @Override
            public void loadLibrary(String libraryName) {
                NativeLibLoader.load(libraryName);
            }
        };
        // Memory state is recomputed on every call from current usage against the limit, and
        // describe turns the computed value into the signature text.
        builder.memoryStateProvider = new IMemoryStateProvider() {
            @Override
            public MemoryState getMemoryState() {
                int sdcardKbAvailable = MemoryStatisticsUtils.calculate(
                        MemoryStatisticsUtils.getCurrent(),
                        MemoryStatisticsUtils.getLimit());
                final String signature = MemoryStatisticsUtils.describe(sdcardKbAvailable);
                boolean memoryFull = sdcardKbAvailable != -1;
                return new MemoryState(memoryFull, signature);
            }
        };
        // Feature keys default to off. Config lookups pass null as the middle argument and fall
        // back to the caller's default value.
        builder.optionsProvider = new OptionsProvider() {
            @Override
            public boolean isFeatureEnabled(String key) {
                return FeatureSwitchManager.getInstance().isGeneralFeatureOpenOrDefault(key, false);
            }

            @Override
            public String getConfigValue(String key, String defaultValue) {
                return AppConfig3.getConfig(key, null, defaultValue);
            }
        };
        ANRCanaryOptions options = builder.build();
        // Init must run first, because every getInstance call below reads the detectorManager that
        // this core holds.
        ANRCanaryCore.init(launchContext.application, options);

        ANRCanaryCore lostThreadCore = ANRCanaryCore.getInstance();
        // Null results are ignored and a missing type is tagged none. Every other result goes to
        // onLostThreadDetected with the dead-lock map, the dead-loop map and the degree.
        ILostThreadDetectorListener lostThreadListener = new ILostThreadDetectorListener() {
            @Override
            public void onDetectLostThread(LostThreadResult result) {
                if (result == null) return;
                LostThreadDetectType type = result.type;
                String typeTag = type == null ? "none" : type.name();
                Logger.log("general", "ANRCanaryInitTask", "onDetectLostThread, type=" + typeTag
                        + ", process = " + ProcessUtil.getProcessName());
                onLostThreadDetected(typeTag, result.deadLockThreads, result.deadLoopThreads,
                        result.deadLoopDegree);
            }
        };
        ANRDetectorManager lostThreadManager = lostThreadCore.detectorManager;
        // A missing detector throws in debug so the configuration problem is not silent. Outside
        // debug it only logs a warning and startup continues without the listener.
        if (lostThreadManager.lostThreadDetector == null) {
            if (ANRCanaryEnv.isDebug()) {
                throw new ANRCanaryException("LostThreadDetect isn't enable");
            }
            ACLog.warn("LostThreadDetect isn't enable");
        } else {
            lostThreadManager.lostThreadDetector.listenerManager.addListener(lostThreadListener);
        }

        ANRCanaryCore barrierCore = ANRCanaryCore.getInstance();
        // Each leak registers the barrier_leak schema on first use and then commits one record
        // with the hasFixed flag.
        IBarrierLeakDetectorListener barrierLeakListener = new IBarrierLeakDetectorListener() {
            @Override
            public void onDetectBarrierLeak(boolean hasFixed) {
                registerBarrierLeak();
                reportBarrierLeak(hasFixed);
            }
        };
        // The listener goes to the dispatcher only when the barrier-leak detector exists; the same
        // debug-throws, release-warns rule as for lost threads applies.
        if (barrierCore.detectorManager.barrierLeakDetector == null) {
            if (ANRCanaryEnv.isDebug()) {
                throw new ANRCanaryException("BarrierLeakDetect isn't enable");
            }
            ACLog.warn("BarrierLeakDetect isn't enable");
        } else {
            BarrierLeakDispatcher.getInstance().addListener(barrierLeakListener);
        }

        ANRCanaryCore.getInstance();
        // Unlike the two detectors above, the viability listener is added without an existence
        // check. Sampling happens later in reportViability.
        IViabilityListener viabilityListener = new IViabilityListener() {
            @Override
            public void notifyViability(ViabilityType type, ViabilityResult result, int errorCode) {
                registerViability();
                reportViability(type, result, errorCode);
            }
        };
        ViabilityChecker.InstanceHolder.getInstance().listenerManager.addListener(viabilityListener);

        ANRCanaryCore startCore = ANRCanaryCore.getInstance();
        // Preload runs even when the core is disabled. The looper monitor, the recorder and the
        // detectors start only when it is not.
        ANRCanaryPreloader.preload();
        if (!ANRCanaryCore.disabled) {
            ANRDetectorManager detectorManager = startCore.detectorManager;
            LooperMonitor.getInstance().start();
            HistoryTaskRecorder recorder = detectorManager.historyTaskRecorder;
            // The started flag stops a second start from adding the recorder's looper observer
            // again and from overwriting its settings.
            if (recorder.started) {
                ACLog.info("HistoryTaskRecorder, repeat start!");
            } else {
                recorder.started = true;
                // Limit, interval and slow-task threshold are copied from the environment before
                // the timer and observer start, so that the first records already use them.
                recorder.recordLimit = ANRCanaryEnv.getRecordLimit();
                recorder.recordInterval = ANRCanaryEnv.getRecordInterval();
                recorder.slowTaskThreshold = ANRCanaryEnv.getSlowTaskThreshold();
                RecorderTimer timer = recorder.timer;
                // The timer's own lock and running flag keep concurrent callers from posting
                // timer.task twice. reset runs before the first post, which is delayed by
                // timer.interval.
                synchronized (timer) {
                    if (!timer.running) {
                        timer.running = true;
                        timer.reset();
                        timer.getHandler().postDelayed(timer.task, timer.interval);
                    }
                }
                LooperMonitor.getInstance().addObserver(recorder.looperObserver);
            }
            // The main ANR detector is started unconditionally, while the auxiliary and
            // barrier-leak detectors start only if the manager created them.
            detectorManager.anrDetector.start();
            if (detectorManager.auxiliaryDetector != null) {
                detectorManager.auxiliaryDetector.start();
            }
            if (detectorManager.barrierLeakDetector != null) {
                detectorManager.barrierLeakDetector.start();
            }
        }
        // Cached statistics are flushed at the end of every run that got past the CrashApi check,
        // whether or not the core is disabled.
        AnrCanaryStatistics.flushCachedStatistics();
    }

    @Override
    public final List<com.alibaba.dingtalk.startup.process.Process> getProcesses() {
        return ListUtils.listOf(new com.alibaba.dingtalk.startup.process.Process[]{
                com.alibaba.dingtalk.startup.process.Process.MAIN,
                com.alibaba.dingtalk.startup.process.Process.REMOTE,
                com.alibaba.dingtalk.startup.process.Process.MINI_APP,
                com.alibaba.dingtalk.startup.process.Process.WEB});
    }

    /**
     * Commits one dead_loop record per thread not seen before. The key joins thread hash code,
     * lock flag and stack hash, so thread hash 42, deadLock true and stack hash 7 give 42true7.
     * Null or empty maps return at once. The key is added before the commit, so a failing commit
     * is not retried.
     */
    private void reportLostThreads(String detectType, String isBackground, String curPage,
                                   Map<Thread, LostThreadInfo> threadInfos, boolean deadLock) {
        if (ANRUtils.isMapEmpty(threadInfos)) return;
        for (Map.Entry<Thread, LostThreadInfo> entry : threadInfos.entrySet()) {
            Thread thread = entry.getKey();
            LostThreadInfo threadInfo = entry.getValue();
            AnnotatedStackTraceElement[] stackTraceElements = threadInfo.getStackTraceElements();
            int hashCode = ANRUtils.hashStack(stackTraceElements);
            String threadLossKey = String.valueOf(thread.hashCode()) + deadLock + hashCode;
            if (reportedLostThreadKeys.contains(threadLossKey)) {
                continue;
            }
            reportedLostThreadKeys.add(threadLossKey);
            DimensionValueSet value = DimensionValueSet.create();
            value.setValue("process", ProcessUtil.getProcessName());
            value.setValue("isDeadLock", deadLock ? "1" : "0");
            value.setValue("isBackground", isBackground);
            value.setValue("curPage", curPage);
            value.setValue("hashCode", String.valueOf(hashCode));
            value.setValue("detectType", detectType);
            value.setValue("threadName", thread.getName());
            // String.valueOf turns a null stack string into the text null instead of putting a
            // null value into the dimension.
            value.setValue("stacktrace", String.valueOf(ANRUtils.stackToString(stackTraceElements)));
            MeasureValueSet measure = MeasureValueSet.create();
            measure.setValue("cpuRatio", threadInfo.getThreadCPURate());
            SpmTracker.getInstance().commit("dingtalk_app", "dead_loop", value, measure);
            Logger.log("general", "ANRCanaryInitTask", "reportLostThread=" + thread.getName()
                    + ", code=" + value.getValue("hashCode")
                    + ", deadLock = " + deadLock + ", proc=" + value.getValue("process"));
        }
    }

    /**
     * Builds dead-lock keys in the format reportLostThreads uses with the flag true. Sorting makes
     * the list's string form depend only on the set of threads and stacks, not on map iteration
     * order; onLostThreadDetected uses that string as one group key.
     */
    private static List<String> collectThreadKeys(Map<Thread, LostThreadInfo> threadInfos) {
        List<String> keyList = new ArrayList<>();
        for (Map.Entry<Thread, LostThreadInfo> entry : threadInfos.entrySet()) {
            Thread thread = entry.getKey();
            int hashCode = ANRUtils.hashStack(entry.getValue().getStackTraceElements());
            keyList.add(String.valueOf(thread.hashCode()) + "true" + hashCode);
        }
        Collections.sort(keyList);
        return keyList;
    }

    /**
     * Outside debug mode, a degree below HIGH yields an empty immutable map. Each thread whose key
     * (hash code, false, stack hash) is new is recorded and returned under a case:hash:name key.
     * In debug mode, threads seen before are returned again. Null or empty input also returns an
     * empty map.
     */
    private Map<String, LostThreadInfo> filterDeadLoopThreads(Map<Thread, LostThreadInfo> threadInfos,
                                                              DeadLoopDegree degree) {
        if (Doraemon.MODE_DEBUG != Doraemon.getRunningMode() && !DeadLoopDegree.HIGH.equals(degree)) {
            return Collections.emptyMap();
        }
        if (ANRUtils.isMapEmpty(threadInfos)) {
            return Collections.emptyMap();
        }
        Map<String, LostThreadInfo> deadLoopInfos = new HashMap<>();
        for (Map.Entry<Thread, LostThreadInfo> entry : threadInfos.entrySet()) {
            Thread thread = entry.getKey();
            LostThreadInfo threadInfo = entry.getValue();
            int hashCode = ANRUtils.hashStack(threadInfo.getStackTraceElements());
            String threadLossKey = String.valueOf(thread.hashCode()) + "false" + hashCode;
            if (Doraemon.MODE_DEBUG != Doraemon.getRunningMode() && reportedDeadLoopKeys.contains(threadLossKey)) {
                continue;
            }
            reportedDeadLoopKeys.add(threadLossKey);
            deadLoopInfos.put(buildThreadKey(thread, hashCode), threadInfo);
        }
        return deadLoopInfos;
    }

    /**
     * Builds keys of the form case:<stack hash>:<thread name>; for example, hash 7 on thread
     * worker gives case:7:worker. These keys index the biz-error and alarm payloads.
     */
    private static String buildThreadKey(Thread thread, int hash) {
        return "case:" + hash + ":" + thread.getName();
    }

    /**
     * Dead loops yield one biz error per thread. Dead locks yield a single biz error whose summary
     * and throwable come from the greatest LostThreadInfo by compareTo, while its extra info
     * serializes every lock entry. The common info filled by AlarManager is copied into a new map
     * for each payload, so entries do not leak into one another.
     */
    private static void commitBizErrors(Map<String, LostThreadInfo> deadLockThreads,
                                        Map<String, LostThreadInfo> deadLoopThreads,
                                        String detectType) {
        final boolean appBackground = AppUtil.isAppBackgroundCompat();
        Map<String, Object> serializeInfo = new HashMap<>();
        AlarManager.getInstance();
        AlarManager.fillCommonInfo(serializeInfo);

        for (Map.Entry<String, LostThreadInfo> entry : deadLoopThreads.entrySet()) {
            LostThreadInfo threadInfo = entry.getValue();
            // Null entries are skipped, so one missing info does not stop the remaining dead-loop
            // reports.
            if (threadInfo == null) continue;
            String threadCaseKey = entry.getKey();
            LostThreadInfo2 info = new LostThreadInfo2();
            info.summary = "DeadLoop : " + threadInfo.getName();
            Map<String, Object> deadLoopInfo = new HashMap<>(serializeInfo);
            deadLoopInfo.put(threadCaseKey, threadInfo);
            info.extraInfo = ANRUtils.serialize(deadLoopInfo);
            info.background = appBackground;
            info.detectType = detectType;
            info.throwable = new LostThreadException(info.summary,
                    threadInfo.getStackTraceElements());
            final BizError bizError = info.build();
            Logger.log("general", "ANRCanaryInitTask",
                    "commitDeadLoopBizError = " + threadCaseKey + ", " + threadInfo.getName());
            BizErrorReporter2.getInstance().report(Doraemon.getContext(), bizError);
        }

        if (!deadLockThreads.isEmpty()) {
            LostThreadInfo maxInfo = null;
            String threadCase = null;
            for (Map.Entry<String, LostThreadInfo> entry : deadLockThreads.entrySet()) {
                String key = entry.getKey();
                LostThreadInfo info = entry.getValue();
                // Ties keep the first entry seen, because only a strictly greater compareTo
                // replaces the current maximum.
                if (maxInfo == null || info.compareTo(maxInfo) > 0) {
                    maxInfo = info;
                    threadCase = key;
                }
            }
            if (maxInfo == null) return;
            LostThreadInfo2 info = new LostThreadInfo2();
            info.summary = "DeadLock : " + maxInfo.getName();
            Map<String, Object> deadLockInfo = new HashMap<>(serializeInfo);
            deadLockInfo.putAll(deadLockThreads);
            info.extraInfo = ANRUtils.serialize(deadLockInfo);
            info.background = appBackground;
            info.detectType = detectType;
            // The main thread's stack and state are captured at report time, not at detection
            // time, and are attached only to the dead-lock biz error.
            Thread main = Looper.getMainLooper().getThread();
            info.mainThreadStack = ANRUtils.serialize(ANRUtils.stackToString(ANRUtils.getStackTrace(main)));
            info.mainThreadState = String.valueOf(main.getState());
            info.throwable = new LostThreadException(info.summary,
                    maxInfo.getStackTraceElements());
            final BizError bizError = info.build();
            Logger.log("general", "ANRCanaryInitTask", "commitDeadLockBizError = " + threadCase);
            BizErrorReporter2.getInstance().report(Doraemon.getContext(), bizError);
        }
    }

    /**
     * Each thread key maps to its serialized info, alongside three fixed params, and the title
     * depends on hasDeadLock. The configured hook URL is passed through StringDecoder.decode. When
     * the decoded value is empty, the alarm is skipped and the raw config value is logged.
     */
    private static void commitLostThreadAlarm(Map<String, LostThreadInfo> lostThreads,
                                              String detectType, boolean hasDeadLock,
                                              String isBackground) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, LostThreadInfo> entry : lostThreads.entrySet()) {
            LostThreadInfo threadInfo = entry.getValue();
            params.put(entry.getKey(), ANRUtils.serialize(threadInfo));
        }
        params.put("isBackground", isBackground);
        params.put("process", ProcessUtil.getProcessName());
        params.put("detectType", detectType);
        AlarmMessage message = new AlarmMessage("maybe_dead_loop", 2021080618);
        message.params = params;
        message.title = hasDeadLock ? "死锁告警" : "死循环告警";

        final String configUrl = AppConfig3.getAlarmHookUrl();
        final String hookUrl = StringDecoder.decode(configUrl);
        if (TextUtils.isEmpty(hookUrl)) {
            Logger.log("general", "ANRCanaryInitTask", "alarmHookUrl is empty, configUrl = " + configUrl);
        } else {
            MainModuleInterface.getInstance().sendAlarm(message, hookUrl, 1);
        }
    }

    /**
     * Called before serialize in the info callback, so the current uid ends up inside the returned
     * string.
     */
    static void appendHeaderInfo(ANRInfo info) {
        Log.e("ANRCanary", "appendHeaderInfo:" + ProcessUtil.getProcessName());
        info.addHeaderInfo("uid", AccountContext.getInstance().accountService.getCurrentUid());
    }

    /**
     * Removes this process's cached biz error set when confirmation returns OTHER, so that a
     * non-ANR is not sent later.
     */
    static void clearANRCanaryBizError() {
        String processName = ProcessUtil.getProcessName();
        PreferenceStore.remove("key_anr_biz_error" + processName);
        Logger.log("general", "ANRCanaryInitTask", "clearANRCanaryBizError, process = " + processName);
    }

    /**
     * Appends one JSON statistic to this process's cached set. With null info, a placeholder is
     * stored with an UNKNOWN reason, an empty signature, both flags false, and the current time
     * formatted by ANR_TIME_FORMAT. Because the cache is a set, an identical JSON string is kept
     * only once.
     */
    static void saveANRCanaryStatistics(ANRInfo info) {
        String processName = ProcessUtil.getProcessName();
        String key = "key_anr_statistic" + processName;
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        boolean backgroundCompat = lifecycleMonitor.isBackgroundCompat();
        Activity foregroundTopActivityCompat = lifecycleMonitor.getForegroundTopActivityCompat();
        String curPage = foregroundTopActivityCompat == null
                ? "" : foregroundTopActivityCompat.getClass().getCanonicalName();
        ANRStatisticModel model;
        if (info != null) {
            ReasonInfo reasonInfo = info.getAnrReasonInfo();
            Object fromIdleHandler = reasonInfo.getExtra().get("fromIdleHandler");
            boolean silent = info.isSilent();
            model = new ANRStatisticModel(backgroundCompat, curPage, -1, info.getAnrTime(), reasonInfo.getType(),
                    reasonInfo.getSignature(),
                    fromIdleHandler instanceof Boolean && ((Boolean) fromIdleHandler).booleanValue(), silent);
        } else {
            model = new ANRStatisticModel(backgroundCompat, curPage, -1,
                    DateFormats.ANR_TIME_FORMAT.format(new Date(System.currentTimeMillis())),
                    ReasonType.UNKNOWN, "", false, false);
        }
        String jsonStr = JsonUtils.toJson(model);
        Set<String> cachedStatistics = PreferenceStore.getStringSet(key);
        Set<String> jsons;
        // A null cached set starts a fresh set. Otherwise the cached set is copied, so it is
        // changed only through putStringSet.
        if (cachedStatistics == null) {
            jsons = new HashSet<>();
        } else {
            jsons = new HashSet<>(cachedStatistics);
        }
        jsons.add(jsonStr);
        PreferenceStore.putStringSet(key, jsons);
        Logger.log("general", "ANRCanaryInitTask", "anrOccur=" + jsonStr + ", process = " + processName);
    }

    /**
     * Nothing is stored when info or its reason is missing. The reason signature becomes
     * exceptionCode, the reason type's signature becomes exceptionId, and exceptionDetail holds
     * the full serialized info.
     */
    static void saveANRCanaryBizError(ANRInfo info, String exceptionDetail) {
        if (info == null) {
            return;
        }
        ReasonInfo reasonInfo = info.getAnrReasonInfo();
        if (reasonInfo == null) {
            return;
        }
        ANRCanaryBizErrorModel bizError = new ANRCanaryBizErrorModel();
        bizError.exceptionCode = reasonInfo.getSignature();
        bizError.exceptionId = reasonInfo.getType().getSignature();
        bizError.exceptionDetail = exceptionDetail;
        bizError.isBackground = AppUtil.isAppBackgroundCompat();
        bizError.isSilent = info.isSilent();
        String jsonStr = JsonUtils.toJson(bizError);
        String processName = ProcessUtil.getProcessName();
        String key = "key_anr_biz_error" + processName;
        Set<String> cachedBizErrors = PreferenceStore.getStringSet(key);
        Set<String> jsons;
        if (cachedBizErrors == null) {
            jsons = new HashSet<>();
        } else {
            jsons = new HashSet<>(cachedBizErrors);
        }
        jsons.add(jsonStr);
        PreferenceStore.putStringSet(key, jsons);
        Logger.log("general", "ANRCanaryInitTask", "saveANRCanaryBizError, process = " + processName);
    }

    /**
     * Registers fix_abort with three dimensions and no measures on the first call; later calls
     * return without doing anything.
     */
    void registerFixAbort() {
        if (!abortRegistered) {
            abortRegistered = true;
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("process");
            dimensionSet.addDimension("threadName");
            dimensionSet.addDimension("message");
            MeasureSet measureSet = MeasureSet.create();
            SpmTracker.getInstance().register("dingtalk_app", "fix_abort", dimensionSet, measureSet);
        }
    }

    /**
     * threadName records the thread the abort callback runs on, which is where the listener
     * delivered the event.
     */
    static void reportFixAbort(String abortMessage) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("process", ProcessUtil.getProcessName());
        dimensionValueSet.setValue("threadName", Thread.currentThread().getName());
        dimensionValueSet.setValue("message", abortMessage);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        SpmTracker.getInstance().commit("dingtalk_app", "fix_abort", dimensionValueSet, measureValueSet);
        Logger.log("general", "ANRCanaryInitTask", "reportFixAbortSuccess, message=" + abortMessage
                + ", thread=" + dimensionValueSet.getValue("threadName")
                + ", proc=" + dimensionValueSet.getValue("process"));
    }

    /**
     * Entries are stored as message|threadName, so the same message seen on two threads is kept
     * twice. Empty or null messages are ignored.
     */
    static void saveAbortMessage(String abortMessage) {
        if (TextUtils.isEmpty(abortMessage)) {
            return;
        }
        String processName = ProcessUtil.getProcessName();
        String key = "key_abort_message" + processName;
        Set<String> cachedMessages = PreferenceStore.getStringSet(key);
        Set<String> messages;
        if (cachedMessages == null) {
            messages = new HashSet<>();
        } else {
            messages = new HashSet<>(cachedMessages);
        }
        messages.add(abortMessage + "|" + Thread.currentThread().getName());
        // Unlike the other caches, this write goes through the SharedPreferences editor, and
        // commit writes synchronously before returning.
        SharedPreferences.Editor editor = PreferenceStore.open(null).edit();
        editor.putStringSet(key, messages);
        editor.commit();
        Logger.log("general", "ANRCanaryInitTask",
                "saveAbortMessage message = " + abortMessage + ", process = " + processName);
    }

    /**
     * The order of steps is fixed. First the schema is registered once. Then dead_loop statistics
     * are committed, for dead locks always and for dead loops only at HIGH degree. Finally
     * deduplicated dead-lock and dead-loop maps are built for biz errors and alarms. Statistics
     * and biz errors use separate key sets, so being counted in one does not suppress the other.
     */
    void onLostThreadDetected(String typeTag, Map<Thread, LostThreadInfo> deadLock,
                              Map<Thread, LostThreadInfo> deadLoop, DeadLoopDegree degree) {
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        String isBackground = lifecycleMonitor.isBackgroundCompat() ? "1" : "0";
        Activity foregroundTopActivityCompat = lifecycleMonitor.getForegroundTopActivityCompat();
        String curPage = foregroundTopActivityCompat == null
                ? "" : foregroundTopActivityCompat.getClass().getCanonicalName();

        if (!deadLoopRegistered) {
            deadLoopRegistered = true;
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("process");
            dimensionSet.addDimension("isDeadLock");
            dimensionSet.addDimension("isBackground");
            dimensionSet.addDimension("curPage");
            dimensionSet.addDimension("hashCode");
            dimensionSet.addDimension("detectType");
            dimensionSet.addDimension("threadName");
            dimensionSet.addDimension("stacktrace");
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("cpuRatio");
            SpmTracker.getInstance().register("dingtalk_app", "dead_loop", dimensionSet, measureSet);
        }
        reportLostThreads(typeTag, isBackground, curPage, deadLock, true);
        if (DeadLoopDegree.HIGH.equals(degree)) {
            reportLostThreads(typeTag, isBackground, curPage, deadLoop, false);
        }
        Map<String, LostThreadInfo> deadLockInfos;
        // Dead locks are deduplicated as a group. The sorted key list's string form, for example
        // [42true7, 9true3], goes into reportedDeadLoopKeys, so the same locked threads with the
        // same stacks are reported once outside debug mode. Any change in membership or stack
        // produces a new report.
        if (ANRUtils.isMapEmpty(deadLock)) {
            deadLockInfos = Collections.emptyMap();
        } else {
            deadLockInfos = new HashMap<>();
            List<String> threadKeys = collectThreadKeys(deadLock);
            boolean alreadyReported = false;
            if (Doraemon.MODE_DEBUG != Doraemon.getRunningMode()) {
                String threadLossKey = String.valueOf(threadKeys);
                if (reportedDeadLoopKeys.contains(threadLossKey)) {
                    deadLockInfos = Collections.emptyMap();
                    alreadyReported = true;
                } else {
                    reportedDeadLoopKeys.add(threadLossKey);
                }
            }
            if (!alreadyReported) {
                for (Map.Entry<Thread, LostThreadInfo> entry : deadLock.entrySet()) {
                    Thread thread = entry.getKey();
                    LostThreadInfo threadInfo = entry.getValue();
                    String key = buildThreadKey(thread, ANRUtils.hashStack(threadInfo.getStackTraceElements()));
                    deadLockInfos.put(key, threadInfo);
                }
            }
        }
        // Both maps merge into one map for the alarm, and a dead-loop key equal to a dead-lock key
        // replaces the dead-lock entry.
        Map<String, LostThreadInfo> deadLoopInfos = filterDeadLoopThreads(deadLoop, degree);
        Map<String, LostThreadInfo> allLossThreadInfos = new HashMap<>(deadLockInfos);
        allLossThreadInfos.putAll(deadLoopInfos);
        if (!ANRUtils.isMapEmpty(allLossThreadInfos)) {
            int lostSample = AppConfig3.getLostThreadSample();
            boolean hasDeadLock = !ANRUtils.isMapEmpty(deadLockInfos);
            // Outside release mode, or whenever a dead lock is present, every case is committed.
            // In release mode, dead loops alone pass only when hitSample accepts the configured
            // lost-thread sample.
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE || hasDeadLock || AlarManager.hitSample(lostSample)) {
                Logger.log("general", "ANRCanaryInitTask", "commitLostThread, size=" + allLossThreadInfos.size() +
                        ", deadLockSize=" + deadLock.size() + ", deadLoopSize=" + deadLoop.size() +
                        ", degree=" + degree + ", hasDeadLock=" + hasDeadLock);
                commitBizErrors(deadLockInfos, deadLoopInfos, typeTag);
                commitLostThreadAlarm(allLossThreadInfos, typeTag, hasDeadLock, isBackground);
            }
        }
    }

    /**
     * Registers barrier_leak with process and hasFixed dimensions and no measures on the first
     * call only.
     */
    void registerBarrierLeak() {
        if (!barrierLeakRegistered) {
            barrierLeakRegistered = true;
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("process");
            dimensionSet.addDimension("hasFixed");
            MeasureSet measureSet = MeasureSet.create();
            SpmTracker.getInstance().register("dingtalk_app", "barrier_leak", dimensionSet, measureSet);
        }
    }

    /**
     * hasFixed is sent as the text 1 or 0, matching the dimension registered in
     * registerBarrierLeak.
     */
    static void reportBarrierLeak(boolean hasFixed) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("process", ProcessUtil.getProcessName());
        dimensionValueSet.setValue("hasFixed", hasFixed ? "1" : "0");
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        SpmTracker.getInstance().commit("dingtalk_app", "barrier_leak", dimensionValueSet, measureValueSet);
        Logger.log("general", "ANRCanaryInitTask", "reportBarrierLeak, hasFixed="
                + dimensionValueSet.getValue("hasFixed")
                + ", proc=" + dimensionValueSet.getValue("process"));
    }

    void registerViability() {
        if (!viabilityRegistered) {
            viabilityRegistered = true;
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("process");
            dimensionSet.addDimension("type");
            dimensionSet.addDimension("result");
            dimensionSet.addDimension("errorCode");
            MeasureSet measureSet = MeasureSet.create();
            SpmTracker.getInstance().register("dingtalk_app", "ac_viability", dimensionSet, measureSet);
        }
    }

    /**
     * Non-release modes report every event. In release mode an event is reported only when
     * hitSample accepts the viability sample from config. The caller registers the schema even
     * when sampling skips the report.
     */
    static void reportViability(ViabilityType type, ViabilityResult result, int errorCode) {
        int sample = AppConfig3.getViabilitySample();
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE || AlarManager.hitSample(sample)) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("process", ProcessUtil.getProcessName());
            dimensionValueSet.setValue("type", type.name());
            dimensionValueSet.setValue("result", result.name());
            dimensionValueSet.setValue("errorCode", String.valueOf(errorCode));
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            SpmTracker.getInstance().commit("dingtalk_app", "ac_viability", dimensionValueSet, measureValueSet);
            Logger.log("general", "ANRCanaryInitTask", "reportViability, type="
                    + dimensionValueSet.getValue("type")
                    + ", result=" + dimensionValueSet.getValue("result")
                    + ", errorCode=" + dimensionValueSet.getValue("errorCode")
                    + ", proc=" + dimensionValueSet.getValue("process"));
        }
    }

    @Override
    public String getName() {
        return "ANRCanaryInitTask";
    }

    /**
     * Switch provider whose switch is always open. Its private constructor still lets the
     * enclosing class create it in execute.
     */
    static final class AlwaysOpenSwitch implements ANROccurMonitorSwitch.SwitchProvider {
        private AlwaysOpenSwitch() {
        }

        @Override
        public final boolean isSwitchOpen() {
            return true;
        }
    }
}
