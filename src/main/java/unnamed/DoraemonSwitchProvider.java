/*
 * Bridges the Doraemon switch-provider interface to the app's configuration sources, answering
 * each feature query from remote module config, feature flags or local preferences.
 * refreshSwitches copies a fixed set of remote values into preferences under keys built as
 * group_key, and many getters later read those keys with false or empty defaults, so their answers
 * reflect the last refresh rather than live config. Other getters query config services on every
 * call, two cache their first answer in instance fields, and several return true whenever the
 * running mode is not release. The class also forwards alarms, audio errors, timing statistics and
 * delayed failure reports to reporting services.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.rimet.alarm.AlarManager;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.IDoraemonSwitchProvider;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class DoraemonSwitchProvider extends IDoraemonSwitchProvider {
    private boolean flag = false;
    private volatile boolean realSwitch = false;

    /**
     * Remote switches that refreshSwitches mirrors into preferences. Each entry's type picks the
     * config service and value kind, and its full key (group_key) is the preference key that the
     * matching getter reads back.
     */
    private static Set<ConfigSwitch> configSwitches = new HashSet();
    /**
     * Feature-flag names that refreshSwitches mirrors into preferences under the bare name, with
     * true as the fallback when the flag is absent.
     */
    private static Set<String> simpleSwitchKeys = new HashSet();
    /**
     * Lazily filled by isSupportSuperLongImageOpt; null means not yet read. Once set, it is never
     * cleared, so later refreshes of the preference do not reach this instance.
     */
    private Boolean superLongImage;
    /**
     * Lazily filled by isPicHugeDownLoadAsyncEnable; null means not yet read, and the first value
     * read stays for this instance's lifetime.
     */
    private Boolean picHugeAsync;
    /**
     * Source of the per-call draw in isSampleFilter.
     */
    private Random random = new Random();

    static {
        // Each key here must also be read back by a getter, such as isTaskRunnerSafeThreadEnabled,
        // using the same string and a true default, so that the value before the first refresh
        // matches the flag's fallback.
        simpleSwitchKeys.add("f_doraemon_task_runner_safe_thread");
        simpleSwitchKeys.add("f_doraemon_fix_host_when_http_redirect");
        simpleSwitchKeys.add("f_doraemon_trace_force_use_work_thread");
        simpleSwitchKeys.add("f_im_send_super_long_image");

        // HashSet iteration order is unspecified, so the order in which refreshSwitches writes
        // these entries is not the order they are listed here.
        configSwitches.add(new ConfigSwitch("general", "request_queue_opt_enable"));
        configSwitches.add(new ConfigSwitch("general", "thread_task_runner_update_opt_enable"));
        configSwitches.add(new ConfigSwitch("general", "trace_fl_executor_multiple"));
        configSwitches.add(new ConfigSwitch("general", "trace_fl_handle_thread"));
        configSwitches.add(new ConfigSwitch("general", "disk_cache_size_extend_times", ConfigSwitch.TYPE_STRING));
        configSwitches.add(new ConfigSwitch("general", "trace_file_limit_enabled_v2"));
        configSwitches.add(new ConfigSwitch("general", "request_response_opt_enabled"));
        configSwitches.add(new ConfigSwitch("general", ConfigKey.DORAEMON_FL_DELAYCLOSE_OPT.getValue()));
        configSwitches.add(new ConfigSwitch("general", "enable_config_new_url_for_ut"));
        configSwitches.add(new ConfigSwitch("general", "enable_avatar_path_opt_v2_android", ConfigSwitch.TYPE_GAEA));
        configSwitches.add(new ConfigSwitch("general", "avatar_lru_ex_commit_android", ConfigSwitch.TYPE_GAEA));
        configSwitches.add(new ConfigSwitch("general", "avatar_trace_support_delay_android", ConfigSwitch.TYPE_GAEA));
    }

    /**
     * Describes one remote switch: the group and key used to query config, and a type that selects
     * how refreshSwitches reads and stores it.
     */
    static final class ConfigSwitch {
        /**
         * Type codes checked in the switch in refreshSwitches. NORMAL and GAEA store a boolean,
         * STRING stores a string, and any other code is skipped.
         */
        public static final int TYPE_NORMAL = 100;
        public static final int TYPE_STRING = 101;
        public static final int TYPE_GAEA = 102;

        String group;
        String key;
        int type;

        /**
         * Defaults to TYPE_NORMAL, a boolean read from the main module config.
         */
        public ConfigSwitch(String group, String key) {
            this(group, key, TYPE_NORMAL);
        }

        public ConfigSwitch(String group, String key, int type) {
            this.group = group;
            this.key = key;
            this.type = type;
        }

        public final String getFullKey() {
            return buildKey(group, key);
        }

        /**
         * Joins group and key with an underscore, e.g. "general" and "trace_fl_handle_thread" give
         * "general_trace_fl_handle_thread". If either part is null or empty the result is null, so
         * readers and writers must pass the same two non-empty parts to hit the same preference.
         */
        public static String buildKey(String group, String key) {
            if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(key)) {
                return group + "_" + key;
            }
            return null;
        }
    }

    /**
     * Pulls current remote values into preferences so the preference-backed getters see them.
     * First each simple key is read from FeatureConfig with a true fallback, then each
     * ConfigSwitch is read according to its type. Any throwable ends the whole pass and is only
     * logged, so switches not yet reached keep their previous stored values.
     */
    public static void refreshSwitches() {
        try {
            for (String str: simpleSwitchKeys) {
                Application app = AppContextHolder.getInstance().getApplicationContext();
                // FeatureConfig.load is called before each read, once per simple key.
                FeatureConfig.load();
                boolean z = FeatureConfig.getBoolean(str, true);
                PreferenceHelper.putBoolean(app, str, z);
            }

            if (configSwitches != null) {
                for (ConfigSwitch sw : configSwitches) {
                    if (sw != null) {
                        Application app = AppContextHolder.getInstance().getApplicationContext();
                        // The type decides both the source and the stored kind. For example, a
                        // TYPE_STRING entry for disk_cache_size_extend_times stores the module
                        // string, "" when unset, which getCacheSizeExtendTimes later parses.
                        switch (sw.type) {
                            case ConfigSwitch.TYPE_NORMAL:
                                boolean featureOpen = MainModuleInterface.getInstance().getModuleBoolean(sw.group, sw.key, false);
                                PreferenceHelper.putBoolean(app, sw.getFullKey(), featureOpen);
                                break;
                            case ConfigSwitch.TYPE_STRING:
                                String strValue = MainModuleInterface.getInstance().getModuleString(sw.group, sw.key, "");
                                PreferenceHelper.putString(app, sw.getFullKey(), strValue);
                                break;
                            case ConfigSwitch.TYPE_GAEA:
                                // The extra true argument is the isAfterCombineFeature flag, the
                                // same one getBooleanSwitchValue passes through.
                                boolean gaeaFeatureSwitch = GaeaConfigInterface.getInstance().getModuleBoolean(sw.group, sw.key, false, true);
                                PreferenceHelper.putBoolean(app, sw.getFullKey(), gaeaFeatureSwitch);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

        } catch (Throwable t) {
            Logger.error("dingtalkbase", null, StringUtils.concat("DoraemonSwitchProvider refreshSwitch error=", t.getMessage()));
        }
    }

    @Override
    public boolean isHostSettingSwitchDisabled() {
        // Reads the value refreshSwitches stores for f_doraemon_fix_host_when_http_redirect, and
        // returns true before any refresh.
        return PreferenceHelper.getBoolean(AppContextHolder.getInstance().getApplicationContext(), "f_doraemon_fix_host_when_http_redirect", true);
    }

    @Override
    public boolean isTaskRunnerSafeThreadEnabled() {
        return PreferenceHelper.getBoolean(AppContextHolder.getInstance().getApplicationContext(), "f_doraemon_task_runner_safe_thread", true);
    }

    /**
     * Reads the feature flag directly on each call instead of from preferences. Any failure during
     * load or lookup returns false, even though the flag's own fallback is true.
     */
    @Override
    public boolean isPicTimeOutTraceEnabled() {
        try {
            FeatureConfig.load();
            return FeatureConfig.getBoolean("f_doraemon_timeout_trace", true);
        } catch (Throwable throwable) {
            return false;
        }
    }

    @Override
    public boolean isTraceInfoForceUseWorkThread() {
        return PreferenceHelper.getBoolean(AppContextHolder.getInstance().getApplicationContext(), "f_doraemon_trace_force_use_work_thread", true);
    }

    @Override
    public void alarm(String alarmId, int errcode, Map<String, String> arg) {
        if (TextUtils.isEmpty(alarmId)) return;
        AlarmRecord alarmRecord = new AlarmRecord();
        alarmRecord.alarmId = alarmId;
        alarmRecord.errorCode = errcode;
        alarmRecord.args = arg;
        AlarmReporter.getInstance().report(alarmRecord);
    }

    @Override
    public void robotAlarm(String key, Map<String, String> arg, int explainId) {
        MainModuleInterface.getInstance().robotAlarm(key, arg, explainId);
    }

    @Override
    public void audioReportEmas(int audioRetCode, String egMsg) {
        // In release mode, a report goes out only when the sample check passes for the configured
        // audio error rate. In other modes every call reports.
        if (Doraemon.MODE_RELEASE == Doraemon.getRunningMode() && !AlarManager.hitSample(HomeSwitches.getAudioErrorSampleRate())) {
            return;
        }
        BizError bizError = new BizError();
        bizError.businessType = "IM_AUDIO_EXCEPTION";
        // Content aggregation with the return code as the exception code groups reports by code.
        bizError.aggregationType = AggregationType.CONTENT;
        bizError.exceptionCode = String.valueOf(audioRetCode);
        bizError.exceptionDetail = egMsg;
        BizErrorReporter.getInstance().report(Doraemon.getContext(), bizError);
    }

    @Override
    public boolean getBooleanSwitchValue(String module, String key, boolean defaultValue, boolean isAfterCombineFeature) {
        return GaeaConfigInterface.getInstance().getModuleBoolean(module, key, defaultValue, isAfterCombineFeature);
    }

    @Override
    public String getStringSwitchValue(String module, String key, String defaultValue, boolean isAfterCombineFeature) {
        return GaeaConfigInterface.getInstance().getModuleString(module, key, defaultValue, isAfterCombineFeature);
    }

    @Override
    public boolean isPicHugeDownLoadAsyncEnable() {
        try {
            if (null == picHugeAsync) {
                FeatureConfig.load();
                picHugeAsync = FeatureConfig.getBoolean("f_doraemon_img_huge_file_async_download_enable", true);
            }
            return picHugeAsync;
        } catch (Throwable throwable) {
            return false;
        }
    }

    @Override
    public boolean isSupportSuperLongImageOpt() {
        if (null == superLongImage) {
            Application app = AppContextHolder.getInstance().getApplicationContext();
            superLongImage = PreferenceHelper.getBoolean(app, "f_im_send_super_long_image", true);
        }

        return superLongImage;
    }

    @Override
    public void logCost(String stageName, long costTime) {
        final Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null) return;
        try {
            String name = null;
            if ("MediaSend".equalsIgnoreCase(stageName)) {
                name = "send_image";
            } else if ("LoadOrigin".equalsIgnoreCase(stageName)) {
                name = "receive_image";
            } else {
                return;
            }
            statistics.reportOffLineDurationStatistics(name, costTime);
        } catch (Throwable t) {
            return;
        }
    }

    @Override
    public long getConfigAlarmMaxTime(String groupId, String accessId, long timeout) {
        if (timeout <= 0) return 0;

        long maxTime = Long.MAX_VALUE;
        try {
            if ("LoadThumb".equals(groupId)) {
                // If the module string is unset, the fallback is Integer.MAX_VALUE as text, which
                // parses to 2147483647, so the default limit is the int maximum rather than the
                // long maximum.
                String configValue = MainModuleInterface.getInstance().getModuleString("im", "image_download_alarm_time", String.valueOf(Integer.MAX_VALUE));
                if (!TextUtils.isEmpty(configValue)) {
                    maxTime = NumberParser.parseLong(configValue, Long.MAX_VALUE);
                }
            }
        } catch (Throwable t) {
            Logger.error("download_cfg_time", null, StringUtils.concat("[getConfigAlarmMaxTime] error: ", Log.getStackTraceString(t)));
        }

        return maxTime;
    }

    @Override
    public IUnifyAlarm getUnifyAlarm(String groupId) {
        if ("LoadThumb".equals(groupId)) {
            return new UnifyAlarmImpl();
        }
        return null;
    }

    @Override
    public String fullFlowDefaultVersion(String groupId) {
        if ("LoadThumb".equals(groupId)) {
            return "2.0";
        }
        return "1.0";
    }

    @Override
    public boolean isSampleFilter(String groupId, String appId) {
        if ("LoadThumb".equals(groupId)
                && Doraemon.getRunningMode() == Doraemon.MODE_RELEASE) {
            return random.nextInt(100) != 33;
        }
        return false;
    }

    @Override
    public boolean isSmallImageAsync() {
        if (Doraemon.isMainProcess()) {
            FeatureConfig.load();
            if (FeatureConfig.getBoolean("f_doraemon_small_img_async_download", true)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isIgnoreHttpErrorRetryWhenCancelFeatureOpen() {
        if (Doraemon.isMainProcess()) {
            FeatureConfig.load();
            if (FeatureConfig.getBoolean("f_http_error_low_retry_count", true)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDebugLogEnable() {
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        boolean isDebugLogEnable = MainModuleInterface.getInstance().getModuleBoolean("general", "doraemon_debug_log_trace_enable", false);

        return isDebugMode || isDebugLogEnable;
    }

    @Override
    public boolean isGetAuthMediaUrlCaseQuery() {
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        boolean isGetAuthMediaUrlCaseQuery = MainModuleInterface.getInstance().getModuleBoolean("general", "get_auth_media_url_case_query_v3", true);

        return isDebugMode || isGetAuthMediaUrlCaseQuery;
    }

    @Override
    public boolean isThreadTaskRunnerOptEnable() {
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", "thread_task_runner_update_opt_enable");
        return PreferenceHelper.getBoolean(app, realKey, false);
    }

    @Override
    public boolean isTraceFLExecutorMultipleEnable() {
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", "trace_fl_executor_multiple");
        return PreferenceHelper.getBoolean(app, realKey, false);
    }

    @Override
    public boolean isEnableTraceFLHandleThread() {
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", "trace_fl_handle_thread");
        return PreferenceHelper.getBoolean(app, realKey, false);
    }

    @Override
    public boolean isFLDelayCloseOptEnable() {
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", ConfigKey.DORAEMON_FL_DELAYCLOSE_OPT.getValue());
        return PreferenceHelper.getBoolean(app, realKey, false);
    }

    @Override
    public int getCacheSizeExtendTimes(String userId) {
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", "disk_cache_size_extend_times");
        String realValue = PreferenceHelper.getString(app, realKey, "");
        return NumberParser.parseInt(realValue, 1);
    }

    @Override
    public boolean isTraceFileLimit() {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            return false;
        }
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", "trace_file_limit_enabled_v2");
        return PreferenceHelper.getBoolean(app, realKey, false);
    }

    @Override
    public boolean isCheckFileLimitAsyc() {
        Application app = AppContextHolder.getInstance().getApplicationContext();
        return PreferenceHelper.getBoolean(app, "Check_File_Limit_Asyc", true);
    }

    @Override
    public boolean isLifecycleOptEnable() {
        // Read live from the Gaea config on each call with a false default, not from preferences.
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.DORAEMON_LIFECYCLE_OPT, false);
    }

    @Override
    public boolean isAudioMagicianResetOpt() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.AUDIO_MAGICIAN_RESET_ENABLE, true);
    }

    @Override
    public boolean isRequestResponseOptEnable() {
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", "request_response_opt_enabled");
        return PreferenceHelper.getBoolean(app, realKey, false);
    }

    @Override
    public boolean isHttpRequestAppendQueryParamEnable() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.HTTP_REQUEST_APPEND_REQUEST_PARAM, true);
    }

    @Override
    public boolean isAudioRecorderUseCommon() {
        // Requires both release mode and the Gaea switch, so non-release builds never use the
        // common recorder.
        return Doraemon.getRunningMode() == Doraemon.MODE_RELEASE && GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.AUDIO_MAGICIAN_USE_COMMON_OPT, false);
    }

    @Override
    public boolean isAudioRecordFileCreateOpt() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.AUDIO_RECORD_FILE_CREATE_OPT, false);
    }

    @Override
    public boolean isResumeRequestAsyncEnable() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.RESUME_REQUEST_ASYNC_ENABLE, false);
    }

    @Override
    public boolean enableCloseCachedInputStream() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.ENABLE_CLOSE_CACHED_INPUT_STREAM, false);
    }

    @Override
    public boolean configNewUrl4UTEnable() {
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", "enable_config_new_url_for_ut");
        return PreferenceHelper.getBoolean(app, realKey, false);
    }

    @Override
    public boolean isNewHost4UTEnable() {
        return true;
    }

    @Override
    public boolean isNewHost4CrashReporterEnable() {
        return true;
    }

    @Override
    public boolean fixImgHasCacheAnrEnable() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FIX_CACHE_NOT_INITIALIZED_ANR, false);
    }
    @Override
    public boolean trackMaxAmplitudeEnable() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.AUDIO_REPORT_PCM_AMPLITUDE_ENABLE, true);
    }
    @Override
    public int getAmplitudeThresholdValue() {
        String configValue = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.AUDIO_REPORT_PCM_AMPLITUDE_CONFIG, "");
        return NumberParser.parseInt(configValue, 200);
    }

    @Override
    public int getRecordingAudioSource() {
        String configValue = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.OPUS_RECORD_AUDIO_SOURCE_CONFIG, "");
        return NumberParser.parseInt(configValue, 1);
    }

    @Override
    public String getLogSelector() {
        return AppConfig3.getLogSelector();
    }

    @Override
    public String traceCategoryMapAllConfig() {
        return AppConfig3.getTraceCategoryMap();
    }

    @Override
    public boolean isViewPoolOpt() {
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        boolean isViewOptV4 = GaeaConfigInterface.getInstance().getModuleBoolean(Module.GENERAL.getValue(), "is_view_pool_opt_v4_android", false, true);
        return isDebugMode || isViewOptV4;
    }

    @Override
    public boolean isMergeRequestOptEnable() {
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        boolean isMergeRequestEnable = GaeaConfigInterface.getInstance().getModuleBoolean(Module.GENERAL.getValue(), "fix_0728_add_merge_request_field_android", false, true);

        return isDebugMode || isMergeRequestEnable;
    }

    @Override
    public boolean isHostReWriterEnable() {
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Doraemon.getContext());
        boolean isHostMatchEnable = prefs.getBoolean("key_sp_host_rewriter_enable", false);

        return isDebugMode || isHostMatchEnable;
    }

    @Override
    public boolean isSupportLargeWidthBitmap() {
        return GaeaConfigInterface.getInstance().getModuleBoolean(Module.IM.getValue(), "enable_msg_img_video_size_optimization_android", false, true);
    }

    @Override
    public boolean isFixCacheArtifact() {
        return FeatureSwitchManager.getInstance().isGeneralFeatureOpenOrDefault("is_fix_cache_artifact_android", true);
    }

    @Override
    public boolean isAvatarPathOpt() {
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", "enable_avatar_path_opt_v2_android");
        return isDebugMode || PreferenceHelper.getBoolean(app, realKey, false);
    }

    @Override
    public boolean isTrimOpt() {
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        boolean isTrimOpt = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Doraemon.getContext());
        isTrimOpt = prefs.getBoolean("key_is_trim_memory_opt",false);
        return isDebugMode || isTrimOpt;
    }


    @Override
    public boolean isEnableInternalImageCache() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Doraemon.getContext());
        return sharedPreferences.getBoolean("enable_img_internal_cache_android",super.isEnableInternalImageCache());
    }

    @Override
    public boolean isLoggerWriteBufferOpt() {
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        boolean logWriteBufferOpt = false;
        if (isDebugMode) {
            logWriteBufferOpt = true;
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Doraemon.getContext());
            logWriteBufferOpt = prefs.getBoolean("key_is_log_write_buffer_opt",false);
        }

        return logWriteBufferOpt;
    }

    @Override
    public void commitRateFail(final String bizCode, final String failTag, final String failReason, final String failDescription) {
        if (TextUtils.isEmpty(bizCode) || TextUtils.isEmpty(failTag)) {
            return;
        }
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", "avatar_lru_ex_commit_android");
        boolean isCommon = isDebugMode || PreferenceHelper.getBoolean(app, realKey, false);
        if (!isCommon) {
            return;
        }
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                SpmTracker.getInstance().commitRateFail(bizCode, failTag, failReason, failDescription);
            }
        }, 15 * 1000);

    }

    @Override
    public boolean isBasePoolInvariantAssertFix() {
        // The default here is false, unlike isFixCacheArtifact whose default is true.
        return FeatureSwitchManager.getInstance().isGeneralFeatureOpenOrDefault("key_base_pool_invariant_assert_disable_android", false);
    }

    @Override
    public boolean isTraceSupportDelay() {
        boolean isDebugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        Application app = AppContextHolder.getInstance().getApplicationContext();
        String realKey = ConfigSwitch.buildKey("general", "avatar_trace_support_delay_android");

        return isDebugMode || PreferenceHelper.getBoolean(app, realKey, false);
    }

    @Override
    public boolean isHttpRequestAppendQueryParamForDingtalk() {
        return GaeaConfigInterface.getInstance().getModuleBoolean("general", "http_req_append_params_for_dingtalk_android", false, true);
    }

    @Override
    public boolean isLowMemoryDevice() {
        return false;
    }

    @Override
    public boolean isBitmapRecycleForbidden() {
        return false;
    }

    @Override
    public boolean isGp() {
        return false;
    }

    @Override
    public boolean isFeatureOpen(String module, String key, boolean defaultValue) {
        return FeatureSwitchManager.getInstance().isFeatureOpen(module, key, defaultValue);
    }

    @Override
    public String getABKeyString(String key,String defaultValue,String abTestProductKey) {
        // The null second argument is passed through unchanged to AppConfig3.getAbKey.
        return AppConfig3.getAbKey(key, null, defaultValue, abTestProductKey);
    }

    @Override
    public boolean traceLockOpt() {
        return true;
    }

    @Override
    public boolean modifyTraceThreadPriority() {
        return true;
    }

    @Override
    public boolean traceCategoryMap6Enable() {
        return true;
    }

    @Override
    public boolean traceCategoryMap7Enable() {
        return true;
    }
}
