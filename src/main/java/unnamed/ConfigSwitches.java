/*
 * Copies remote config switches into the app's local flag holders (SyncSwitches, RuntimeFlags and
 * PreferenceStore), one private method per switch, with applyAll running them all in a fixed
 * order. Every lookup goes through GaeaConfigInterface under either the IM or the GENERAL module.
 * Each result is handed straight to one setter, and nothing is cached in this class.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

public final class ConfigSwitches {

    /**
     * Order matters only where the shown calls touch the same holder: resetFlags runs before
     * loadFlags, and the RuntimeFlags setters below (file preview, message aggregation, session
     * category) run after both, so their values are the last ones written to RuntimeFlags in this
     * pass.
     */
    public static void applyAll() {
        applyUidSyncSwitch();
        RuntimeFlags.resetFlags();
        RuntimeFlags.loadFlags();
        applyAuthTokenOpt();
        SyncSwitches.setDidOpt(GrayConfigKeys.isDidOptGray());
        applyFileFlowTrace();
        applyFilePreview();
        applyMsgAggregation();
        applyLoggerUploadOpt();
        applyXpnErrorReport();
        applyXpnTokenReset();
        applySyncHandlerFeynman();
        applySessionCategory();
    }

    /**
     * With no signed-in user (uid 0 or negative), the sync v2 switch is left untouched rather than
     * set for an invalid uid. Unlike the other switches, this one passes true as the last argument
     * to the lookup.
     */
    private static void applyUidSyncSwitch() {
        long uid = AppContextHolder.getInstance().userEngine.getCurrentUid();
        if (uid > 0) {
            SyncSwitches.setEnabledSyncV2(uid, GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.IM.getValue(), "sync_v2_switch_android", true));
        }
    }

    private static void applyAuthTokenOpt() {
        SyncSwitches.setTokenOpt(GaeaConfigInterface.b().a(Module.GENERAL.getValue(), "enable_auth_token_opt_android", false, true));
    }

    private static void applyFileFlowTrace() {
        SyncSwitches.setFileFlowSecurityTrace(GaeaConfigInterface.b().a(Module.GENERAL.getValue(), "enable_file_flow_security_trace_android", false, true));
    }

    private static void applyFilePreview() {
        RuntimeFlags.setFilePreview(GaeaConfigInterface.b().a(Module.IM.getValue(), "file_preview_fixed_android", false, true));
    }

    private static void applyMsgAggregation() {
        // Aggregation is enabled when either key is on; with ||, the second lookup is skipped once
        // the first returns true.
        RuntimeFlags.setMsgAggregation(GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.IM.getValue(), "msg_aggregation_enable_android", false) || GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.IM.getValue(), "msg_aggregation_enable2_android", false));
    }

    private static void applySessionCategory() {
        // Uses the non-short-circuit |, so both keys are always looked up, even when the first is
        // already true.
        RuntimeFlags.setSessionCategory(GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.IM.getValue(), "session_category_v2_android", false) | GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.IM.getValue(), "session_category_new_v2_android", false));
    }

    private static void applyXpnErrorReport() {
        // The value is written to PreferenceStore under the same key string that is read from
        // config, with null as the first argument.
        PreferenceStore.putBoolean(null, "xpn_error_report_enable_android", GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.IM.getValue(), "xpn_error_report_enable_android", false));
    }

    private static void applyXpnTokenReset() {
        PreferenceStore.putBoolean(null, "xpn_token_reset_enable_android", GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.IM.getValue(), "xpn_token_reset_enable_android", false));
    }

    private static void applyLoggerUploadOpt() {
        SyncSwitches.setLoggerUploadTrack(GaeaConfigInterface.b().a(Module.GENERAL.getValue(), "enable_logger_upload_track_opt_android", false, true));
    }

    private static void applySyncHandlerFeynman() {
        SyncSwitches.setSyncHandlerOpt(GaeaConfigInterface.b().a(Module.IM.getValue(), "sync_handler_feynman_android", false, true));
    }

    /**
     * Unlike the lookups above, this reads through getModuleBoolean with the literal module name
     * "general" and true for both trailing arguments.
     */
    public static boolean isGeneralSwitchEnabled(String key) {
        return GaeaConfigInterface.getInstance().getModuleBoolean("general", key, true, true);
    }
}
