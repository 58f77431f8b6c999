package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

/** Gray-release switches: features turned on for some users first. Off unless set. */
public final class GrayConfigKeys {
    static final String ENTER_BACKGROUND_TIPS = "gray_enter_background_tips";

    private GrayConfigKeys() {
    }

    /** Whether a tip shows when the app goes to the background. */
    public static boolean isEnterBackgroundTipsEnabled() {
        return FeatureConfig.getBoolean(ENTER_BACKGROUND_TIPS, false);
    }

    /** Whether mini apps get the locale fix after a language change (remote config, default on). */
    public static boolean isFixLightAppLocaleChangedEnabled() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(),
                "fix_light_app_locale_changed_android", true);
    }

    /** Whether the QR scanner's memory is watched for OOM (remote config, default off). */
    public static boolean isScanOomErrorEnabled() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(),
                "scan_oom_error_enable_android", false);
    }

    /** The OOM alarm thresholds as JSON (remote config). */
    public static String getOomAlarmThreshold() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(),
                "oom_alarm_threshold_android", "{\"enable\":true,\"warn\":3,\"error\":5}");
    }

    /** Whether images are cached in internal storage (remote config, default on). */
    public static boolean isImageInternalCacheEnabled() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(),
                "enable_img_internal_cache_android", true);
    }

    /** Whether the IM engine takes the device id from the app (remote config, default on). */
    public static boolean isDidOptGray() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.IM.getValue(),
                "auth_did_opt_android", true);
    }

    // The long link's gray switches (remote config, module "lwp", off or empty unless set); they
    // are copied into the link's switches at start.

    public static boolean getLwpNetStatOpt() {
        return lwpSwitch("lwp_net_stat_opt_android");
    }

    public static boolean getLwpBackupReqSupport() {
        return lwpSwitch("lwp_backup_req_support_android");
    }

    public static String getLwpBackupReqConfig() {
        return lwpString("lwp_backup_req_config_android");
    }

    public static boolean getProgressiveConnect() {
        return lwpSwitch("progressive_connect_android");
    }

    public static boolean getLwpVipScheduleOpt() {
        return lwpSwitch("lwp_vip_schedule_opt_android");
    }

    public static boolean getLwpTranIdSupport() {
        return lwpSwitch("lwp_tran_id_support_android");
    }

    public static boolean getSamsungHeartbeatOpt() {
        return lwpSwitch("samsung_heartbeat_opt_android");
    }

    public static boolean getQuicLongLinkSupport() {
        return lwpSwitch("quic_long_link_support_android");
    }

    public static boolean getQuicLongLinkAfterConfSupport() {
        return lwpSwitch("quic_long_link_after_conf_support_android");
    }

    public static int getQuicLongLinkConfDays() {
        return NumberParser.parseInt(lwpString("quic_long_link_conf_days_android"), 7);
    }

    public static String getFlowControlConfig() {
        return lwpString("flow_control_config_android");
    }

    public static boolean getSupportMultiProcess() {
        return lwpSwitch("support_multi_process_android");
    }

    public static boolean getTokenChangeOpt() {
        return lwpSwitch("token_change_opt_android");
    }

    public static boolean getMessageIpcOpt() {
        return lwpSwitch("message_ipc_opt_android");
    }

    public static boolean getFlowControlForMultiProcessOpt() {
        return lwpSwitch("flow_control_for_multi_process_opt_android");
    }

    public static boolean getSlaverConnectionOpt() {
        return lwpSwitch("slaver_connection_opt_android");
    }

    public static boolean getIpcCallFrequencyOpt() {
        return lwpSwitch("ipc_call_frequency_opt_android");
    }

    public static boolean getGaeaLwpReqSupportOpt() {
        return lwpSwitch("gaea_lwp_req_support_opt_android");
    }

    public static boolean getSlaverRouteOpt() {
        return lwpSwitch("slaver_route_opt_android");
    }

    public static boolean getUnknownCacheRouteOpt() {
        return lwpSwitch("unknown_cache_route_opt_android");
    }

    public static boolean getLwpIpcAnrOpt() {
        return lwpSwitch("lwp_ipc_anr_opt_android");
    }

    public static boolean getLwpServiceAlarmOpt() {
        return lwpSwitch("lwp_service_alarm_opt_android");
    }

    public static boolean getLwpAppAliveAlarmOpt() {
        return lwpSwitch("lwp_app_alive_alarm_opt_android");
    }

    public static boolean getLwpIpcNotifyOpt() {
        return lwpSwitch("lwp_ipc_notify_opt_android");
    }

    public static boolean getLwpResDeadLockOpt() {
        return lwpSwitch("lwp_res_dead_lock_opt_android");
    }

    public static boolean getLwpIpcProviderOpt() {
        return lwpSwitch("lwp_ipc_provider_opt_android");
    }

    public static boolean getLwpIpcInvalidDowngradeOpt() {
        return lwpSwitch("lwp_ipc_invalid_downgrade_opt_android");
    }

    public static boolean getLwpIpcRegisterCallbacksOpt() {
        return lwpSwitch("lwp_ipc_register_callbacks_opt_android");
    }

    public static boolean getLwpIpcBindServiceExpDowngradeOpt() {
        return lwpSwitch("lwp_ipc_bind_service_exp_downgrade_opt_android");
    }

    public static boolean getLwpBuildConnectOpt() {
        return lwpSwitch("lwp_build_connect_opt_android");
    }

    public static boolean getLwpRpcCacheSendingOpt() {
        return lwpSwitch("lwp_rpc_cache_sending_opt_android");
    }

    public static boolean getLwpWifiGetConnectionOpt() {
        return lwpSwitch("lwp_wifi_get_connection_opt_android");
    }

    public static boolean getLwpSingleModeOpt() {
        return lwpSwitch("lwp_single_mode_opt_android");
    }

    private static boolean lwpSwitch(String key) {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), "lwp", key, false);
    }

    private static String lwpString(String key) {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), "lwp", key, "");
    }

    /** Whether the work tab ignores org employee-change broadcasts (remote config, default off). */
    public static boolean isOrgEmployeeChangeDisabled() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(),
                "work_tab_org_employee_change_disabled_android", false);
    }

    /** Whether the work tab waits for the jsapi config in exclusive orgs (remote config, default on). */
    public static boolean isJsapiConfigWaitEnabled() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(),
                "work_tab_jsapi_config_wait_android", true);
    }

    /** Whether a user with no org is moved to the circle feed sub tab after a day. */
    public static boolean isEduTeacherEnabled() {
        return FeatureConfig.getBoolean("gray_edu_teacher", false);
    }
}
