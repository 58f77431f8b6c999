/*
 * Launch task for Process.a that copies remote config and gray-switch values into local
 * SharedPreferences and taopai SDK settings, posts five deferred runnables to the main thread,
 * registers traffic-stats white callbacks, and, in the main process, syncs cached feature switches
 * into AppConfig3 before flushing it. Most preference writes go through setBooleanPref, which
 * writes only when the stored value differs, so a repeated launch with unchanged config does no
 * preference writes.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.stats.TrafficStatsWhiteMonitor;
import com.taobao.taopai.business.dingtalk.DingtalkTaopaiLabGrayUtil;
import com.taobao.taopai.business.session.AbsDDFeatureProvider;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.util.DingtalkGrayUtil;

import java.util.List;
import java.util.Map;

import owt.base.R;

public class SyncLaunchSwitchTask extends BaseLaunchTask {

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.asList(Process.a);
    }

    @Override
    public final void execute(LaunchContext context) {
        final Application application = context.b;

        // Written through PreferenceHelper only when the config value differs from the stored one,
        // where a missing entry reads as true.
        boolean checkFileLimitAsync = GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(), "check_file_limit_asyc_android", true);
        if (checkFileLimitAsync != PreferenceHelper.getBoolean(application,
                "Check_File_Limit_Asyc", true)) {
            PreferenceHelper.putBoolean(application, "Check_File_Limit_Asyc", checkFileLimitAsync);
        }

        setBooleanPref(application, "fix_light_app_locale_changed_android", true, GrayConfigKeys.isFixLightAppLocaleChangedEnabled());

        // 是否开启内存超限监控
        boolean isScanOom = GrayConfigKeys.isScanOomErrorEnabled();
        // The stored default is false, so with the switch off and no stored entry nothing is
        // written.
        setBooleanPref(application, "key_scan_oom_error_enable_android", false, isScanOom);

        // 内存超限告警阈值配置
        String oomAlarmThreshold = GrayConfigKeys.getOomAlarmThreshold();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        // A missing threshold reads as the empty string, so a new threshold is written once and an
        // unchanged one is skipped.
        boolean equals = TextUtils.equals(
                sharedPreferences.getString("key_oom_alarm_threshold_android", ""),
                oomAlarmThreshold);
        if (!equals) {
            sharedPreferences.edit().putString("key_oom_alarm_threshold_android", oomAlarmThreshold).apply();
        }

        // sTaopai start
        Application applicationContext = context.b;
        // The taopai steps below push flags into DingtalkGrayUtil and DingtalkTaopaiLabGrayUtil;
        // the preview-opt key is fixed false, the editor-leak fix comes from config with a true
        // default, and the rest are fixed true.
        DingtalkGrayUtil.syncPreviewOptGrayKey(applicationContext, false);

        // 是否修复 taopai sdk 内存泄漏
        boolean fixTpEditorLeakEnable = GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(), "fix_tp_editor_leak_enable_android", true);
        DingtalkGrayUtil.syncFixEditorLeakGrayKey(applicationContext, fixTpEditorLeakEnable);
        // 是否修复添加水印 locLine 字段不准确问题
        DingtalkGrayUtil.syncFixWatermarkLocLineKey(applicationContext, true);

        DingtalkGrayUtil.syncStartPreviewDirtyImage(applicationContext, true);
        DingtalkGrayUtil.syncFixCameraLensFacing(applicationContext, true);
        // The provider answers the watermark fix from the stored gray flag each time it is asked,
        // and always reports the Android 11 audio extract fix as on.
        Sessions.setAbsDDFeatureProvider(new AbsDDFeatureProvider() {
            @Override
            public boolean isWatermarkLocLineFixed() {
                return DingtalkGrayUtil.isFixWatermarkLocLineEnable(applicationContext);
            }

            @Override
            public boolean isOpenAndroid11AudioExtractFix() {
                return true;
            }
        });
        DingtalkTaopaiLabGrayUtil.syncLocalDataEnable(true);

        // The -1 fallback marks a missing value; only values of 0 or more are synced, so a config
        // of 7 syncs 7 days and 0 is still synced.
        int cacheExpiredDays = NumberParser.parseInt(
                GaeaConfigInterface.a(
                        GaeaConfigInterface.b(),
                        Module.GENERAL.getValue(),
                        "taopai_mtop_cache_expired_day_android", ""),
                -1);
        if (cacheExpiredDays >= 0) {
            DingtalkTaopaiLabGrayUtil.syncLocalDataExpiredDay(cacheExpiredDays);
        }

        DingtalkGrayUtil.syncFixPostPhotoOrientationEnable(applicationContext, true);
        // sTaopai end


        final Application application2 = context.b;
        // Each deferred job is posted to the main thread with a 5000 ms delay, so it runs after
        // this task returns rather than during it.
        MainThreadHandler.get().postDelayed(new LocalStorageCheckRunnable(application2), 5000);
        final Application application3 = context.b;
        MainThreadHandler.get().postDelayed(new LowPriorityFileCleanRunnable(application3), 5000);

        // flow monitor white
        final Application application5 = context.b;
        TrafficStatsWhiteMonitor trafficStatsWhiteArtifact = (TrafficStatsWhiteMonitor) Doraemon.getArtifact("TRAFFICSTATSWHITE");
        // Callbacks are registered only when the TRAFFICSTATSWHITE artifact exists; the
        // TrafficStatsWhiteRunnable below is posted either way.
        if (trafficStatsWhiteArtifact != null) {
            trafficStatsWhiteArtifact.registerStatsWhiteCallback(new ImStatsWhiteCallback());
            trafficStatsWhiteArtifact.registerStatsWhiteCallback(new FileStatsWhiteCallback());
            trafficStatsWhiteArtifact.registerStatsWhiteCallback(new MediaStatsWhiteCallback());
            trafficStatsWhiteArtifact.registerStatsWhiteCallback(new LiveStatsWhiteCallback());
            trafficStatsWhiteArtifact.registerStatsWhiteCallback(new MailStatsWhiteCallback());
            trafficStatsWhiteArtifact.registerStatsWhiteCallback(new LogStatsWhiteCallback());
            trafficStatsWhiteArtifact.registerStatsWhiteCallback(new UpdateStatsWhiteCallback());
            trafficStatsWhiteArtifact.registerStatsWhiteCallback(new ConfigStatsWhiteCallback());
        }
        MainThreadHandler.get().postDelayed(new TrafficStatsWhiteRunnable(application5), 5000);

        final Application application4 = context.b;
        MainThreadHandler.get().postDelayed(new SharePrefsCleanRunnable(application4), 5000);

        final Application application6 = context.b;
        MainThreadHandler.get().postDelayed(new DeferredLaunchRunnable(application6), 5000);

        FeatureSwitchManager featureSwitchManager = FeatureSwitchManager.getInstance();

        AppContextHolder.getInstance().getContext();

        // First queries every non-null feature key with its default, then copies each cache entry
        // into AppConfig3 with its module, key and default; the flush below runs in every process.
        if (Doraemon.isMainProcess()) {
            // 同步已缓存的功能开关
            for (FeatureSwitchManager.FeatureKey featureKey : FeatureSwitchManager.features) {
                if (featureKey != null) {
                    featureSwitchManager.isFeatureOpen(featureKey.module, featureKey.key, featureKey.defaultValue);
                }
            }
            Map<FeatureSwitchManager.FeatureKey, Boolean> cache = FeatureSwitchManager.cache;
            for (Map.Entry<FeatureSwitchManager.FeatureKey, Boolean> entry : cache.entrySet()) {
                if (entry != null) {
                    FeatureSwitchManager.FeatureKey fKey = entry.getKey();
                    Boolean v = entry.getValue();
                    AppConfig3.putFeatureValue(fKey.module, fKey.key, v, fKey.defaultValue);
                }
            }
        }

        AppConfig3.flush();

        // The four switches below read config with their own defaults and store under local keys
        // whose stored default is false.
        boolean isHostRewriterEnable = GaeaConfigInterface.b().a(Module.GENERAL.getValue(), "is_host_rewriter_enable_v2_android", true, true);
        setBooleanPref(application,"key_sp_host_rewriter_enable", false, isHostRewriterEnable);

        boolean callNotInMainOpt = GaeaConfigInterface.b().a(Module.GENERAL.getValue(), "call_not_in_main_opt_android", true, true);
        setBooleanPref(application, "sp_call_not_in_main_opt", false, callNotInMainOpt);

        boolean isTrimMemoryOpt = GaeaConfigInterface.b().a(Module.GENERAL.getValue(), "is_trim_memory_opt_android", true, true);
        setBooleanPref(application, "key_is_trim_memory_opt", false, isTrimMemoryOpt);

        boolean isLogWriteBufferOpt = GaeaConfigInterface.b().a(Module.GENERAL.getValue(), "file_channel_buffer_size_opt_android", false, true);
        setBooleanPref(application, "key_is_log_write_buffer_opt", false, isLogWriteBufferOpt);

        String pre_google_sbs_stat = application.getResources().getString(R.string.and_enable_internal_cache);
        // The image cache flag is synced only when the and_enable_internal_cache string resource
        // equals true.
        if (TextUtils.equals(pre_google_sbs_stat, "true")) {
            boolean image_cache_enable = GrayConfigKeys.isImageInternalCacheEnabled();
            Logger.log("realm", "", "image_internal_cache enable=" + image_cache_enable);
            setBooleanPref(application, "enable_img_internal_cache_android", true, image_cache_enable);
        }

        // begin：配置是否开启文件删除日志
        boolean isReleaseMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE;
        boolean enableFileDeleteAop = GaeaConfigInterface.b().a(Module.GENERAL.getValue(), "file_delete_aop_enable_android", isReleaseMode, true);
        setBooleanPref(application, "sp_key_file_delete_aop_enable", isReleaseMode, enableFileDeleteAop);
        boolean enableFileDeleteTrackStack = GaeaConfigInterface.b().a(Module.GENERAL.getValue(), "file_delete_track_stack_android", isReleaseMode, true);
        setBooleanPref(application, "sp_key_file_delete_track_stack", isReleaseMode, enableFileDeleteTrackStack);
    }

    /**
     * Reads the key with defValue as fallback and writes inValue with apply() only on a
     * difference; example: key absent, defValue false, inValue false gives no write, so readers
     * must use the same default to see the intended value.
     */
    private static void setBooleanPref(Application mApplication, String key, boolean defValue, boolean inValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
        boolean origin = sp.getBoolean(key, defValue);
        if (origin != inValue) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, inValue).apply();
        }
    }

    @Override
    public String getName() {
        return "SyncLaunchSwitchTask";
    }

}
