/*
 * Answers on/off and numeric questions about call and conference behaviour by reading remote
 * configuration each time a method is called. Most methods read one boolean key in the "conf"
 * group of GaeaConfigInterface. Others read ContactInterface, MainModuleInterface,
 * FeatureSwitches, CloudConfigUtils or local preferences, and a few look only at the platform or
 * device. The class declares no fields, so it keeps no copy of an answer, and a later call can
 * return a different one after the configuration changes. Several switches are compound: a child
 * key counts only when a parent such as isPadFeatureV2Enabled or isLegacyOrientationFixEnabled is
 * also true, and some also need an SDK level or a device feature. Numeric getters fetch a string
 * and parse it with NumberParser, and stripVoipPrefix trims a prefix from a string.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;

/**
 * Remote configuration switches for calls and conferences.
 */
public final class ConferenceFeatureFlags {

    /**
     * Most single-key getters in this class share this shape: the group "conf", the key, and a
     * last argument that serves as the default. Here that default is false, so the answer stays
     * false until the remote configuration supplies true for enable_self_unmute_ui.
     */
    public static boolean isSelfUnmuteUiEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_self_unmute_ui", false);
    }

    public static boolean isSuspendWindowSecurityEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "suspend_window_security_before_screencast", false);
    }

    /** Joining fetches the conference's join info first (the new join flow). */
    public static boolean isNewConfFlowEnabled() {
        // Passes false as the default, so with no remote value this reports false and callers keep
        // the join path that does not fetch join info first. The key is read afresh on each call,
        // so a caller that checks it twice during one join can see two different answers.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_new_conf_flow_android", false);
    }

    /**
     * Reads enable_trans_to_rooms. isTransConfToRoomsEnabled near the end of the class reads
     * enable_trans_conf_to_rooms_android instead, and the two answer independently of each other.
     */
    public static boolean isTransToRoomsEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_trans_to_rooms", false);
    }

    /**
     * Parent switch for isPadIncomingFloatingWindowEnabled, isPadConfLayoutOptimizeEnabled,
     * isPadPreLayoutOptEnabled, isPadActionSheetOptimizeEnabled and isAutoOrientationV2Enabled.
     * When this key is false, all five return false whatever their own keys say.
     * isPadUiOptimizeEnabled does not consult it.
     */
    public static boolean isPadFeatureV2Enabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_pad_feature_v2_android", false);
    }

    public static boolean isLightModeFeatureEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_lgiht_mode_feature_android", false);
    }

    public static boolean isMutePublishStateAfterEffectPageEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "mute_publish_state_after_enter_effect_page", false);
    }

    public static boolean isVideoEffectChangedByUserOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_video_effect_whether_changed_by_user", false);
    }

    /**
     * The polarity is "removed": true means the tips are taken away, so callers test for removal
     * rather than for display.
     */
    public static boolean isDeprecatedActionTipsRemoved() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "remove_deprecated_action_tips", false);
    }

    /**
     * The && short-circuits, so when the pad V2 parent is false the child key
     * opt_pad_incoming_floating_window is never read. Example: parent true and child false gives
     * false; both true gives true; parent false gives false regardless of the child.
     */
    public static boolean isPadIncomingFloatingWindowEnabled() {
        return isPadFeatureV2Enabled()
                && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_pad_incoming_floating_window", false);
    }

    public static boolean isHonorVibrateSettingCheckEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "check_honor_vibrate_setting_for_incoming_ring", false);
    }

    public static boolean isAudioCallControlClickAreaOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_audio_call_control_click_area", false);
    }

    public static boolean isVoipRecordLoadMoreEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_voip_record_load_more", false);
    }

    public static boolean isVideoConfQrcodeForShareEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_video_conf_qrcode_for_share", false);
    }

    public static boolean isVideoConfPrepageTopMoreIconHidden() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "hide_video_conf_prepage_top_more_icon", false);
    }

    public static boolean isAndroidxFragmentAnimeCrashFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_androidx_fragment_anime_crash_android", false);
    }

    /**
     * This key defaults to true, while the key in the method just above defaults to false. With no
     * remote values, the method above returns false and this one returns true.
     */
    public static boolean isAndroidxFragmentAnimeCrashFixReliableEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_androidx_fragment_anime_crash_reliable_android", true);
    }

    public static boolean isExtendGalleryFragmentEnabled() {
        // The key carries a date-like suffix in its name, so a remote entry under a different
        // suffix is not read by this method.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_extend_gallery_fragment_v2_1213_android", false);
    }

    public static boolean isConfConnectErrorPromptOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_conf_connect_error_prompt_0919_android", false);
    }

    public static boolean isControlTabsFastClickFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_control_tabs_fast_click_0908_android", false);
    }

    /**
     * Defaults to true, unlike the other _1114_android keys around it, which all pass false.
     */
    public static boolean isConfMigrateEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_conf_migrate_1114_android", true);
    }

    /**
     * Requires the legacy-orientation parent (true when either of its two keys is true) and then
     * this method's own key. When the parent is false, the result is false and
     * show_mic_control_in_full_screen_1114_android is not read.
     */
    public static boolean isMicControlInFullScreenShown() {
        return isLegacyOrientationFixEnabled()
                && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "show_mic_control_in_full_screen_1114_android", false);
    }

    /**
     * Reads the Gaea key enable_door_guard_1114_android. isMoziDoorGuardEnabled reads
     * mozi_door_guard_enable through MainModuleInterface, so the two are set in separate
     * configuration sources.
     */
    public static boolean isDoorGuardEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_door_guard_1114_android", false);
    }

    /**
     * Passes false as the default, as does the software AEC key below. With no remote values both
     * audio changes report off, and each can be turned on without the other.
     */
    public static boolean isEchoCancellationDisabledWhenMuted() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "disable_echo_cancellation_when_mute_1114_android", false);
    }

    public static boolean isSoftwareAecDisabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "disable_software_aec_1114_android", false);
    }

    public static boolean isAbortStatsDeviceTempEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_abort_stats_device_temp_1213_android", false);
    }

    public static boolean isPriorSpeakerSwitchFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_prior_speaker_switch_1213_android", false);
    }

    /**
     * Reads change_nickname_enable_android_v2. isChangeNicknameOptEnabled further down reads
     * enable_change_nickname_opt_android, and the two can disagree.
     */
    public static boolean isChangeNicknameEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "change_nickname_enable_android_v2", false);
    }

    public static boolean isPadConfLayoutOptimizeEnabled() {
        return isPadFeatureV2Enabled()
                && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "optimize_pad_conf_layout_android_v2", false);
    }

    public static boolean isPadPreLayoutOptEnabled() {
        return isPadFeatureV2Enabled()
                && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_pad_pre_layout_android", false);
    }

    public static boolean isInviteMenuEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "show_invite_menu_enable_1213_android", false);
    }

    public static boolean isUiShowOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_ui_show_enable_1213_android", false);
    }

    public static boolean isSoundPoolAnrFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_sound_pool_anr_enable_1213_android", false);
    }

    /**
     * The polarity is reversed from the enable keys: true means joining an inner conference is
     * forbidden. The default false leaves joining allowed.
     */
    public static boolean isInnerConfJoinForbidden() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "key_forbidden_join_inner_conf", false);
    }

    public static boolean isWatermarkChangeToFragmentEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "watermark_change_to_fragment_enable_android", false);
    }

    public static boolean isPadActionSheetOptimizeEnabled() {
        return isPadFeatureV2Enabled()
                && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "optimize_pad_action_sheet", false);
    }

    public static boolean isWaterMaskOnSafeEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_water_mask_on_safe_1213", false);
    }

    /**
     * Unlike the pad layout, action sheet and floating window switches, this one is not gated by
     * isPadFeatureV2Enabled. It answers from its own key alone.
     */
    public static boolean isPadUiOptimizeEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "optimize_pad_ui_1213", false);
    }

    /**
     * Defaults to true, as does holmes_stream_commit_opt below, whereas the Holmes trace key
     * further down defaults to false.
     */
    public static boolean isHolmesRealtimeUploadEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_holmes_realtime_upload", true);
    }

    public static boolean isHolmesStreamCommitOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "holmes_stream_commit_opt", true);
    }

    public static boolean isHolmesOnlyEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "holmes_only_android_v2", false);
    }

    /**
     * holmes_only_android_v2 overrides the general key. When it is true, this returns true even if
     * holmes_enabled_v2 is set to false. Example: only=false and enabled=false gives false;
     * only=true and enabled=false gives true; only=false with no remote enabled value gives the
     * default true.
     */
    public static boolean isHolmesEnabled() {
        if (isHolmesOnlyEnabled()) {
            return true;
        }
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "holmes_enabled_v2", true);
    }

    public static boolean isHolmesTraceEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_holmes_trace_v2", false);
    }

    public static boolean isInvokeFrequentOptimizeEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "invoke_frequent_optimize_v2_android", true);
    }

    public static boolean isConfDurationDisplayOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_conf_duration_display_v2_android", true);
    }

    public static boolean isAnrWatchEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "watch_anr", false);
    }

    public static boolean isAbortedLogcatDumpEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "dump_aborted_logcat", false);
    }

    /**
     * Multi-frame rendering is enabled when the flag is on and the running SDK
     * version meets the minimum requirement.
     */
    public static boolean isMultiFrameRenderEnabled() {
        // The boolean key (default true) is checked first, and the SDK comparison runs only when
        // it is on. The minimum SDK arrives as a string key with default "14" and goes to
        // NumberParser.parseInt with 14 as its second argument. Example: a remote value of "24" on
        // an SDK 23 device gives 23 >= 24, so false; the same value on SDK 26 gives true.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "use_multi_frame_render_for_pager_v3", true)
                && Build.VERSION.SDK_INT >= NumberParser.parseInt(
                GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "support_multi_frame_render_min_sdk", "14"), 14);
    }

    /**
     * Uses logical OR, so either key alone turns this on and both must be false for it to be off.
     * It is the parent consulted by isMicControlInFullScreenShown, isAutoOrientationV2Enabled and
     * isActivityHalfFoldStatusManageEnabled.
     */
    public static boolean isLegacyOrientationFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_legacy_orientation_android", false)
                || GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_legacy_orientation_v2_android", false);
    }

    /**
     * Reads the key with the _android suffix. isGalleryAnimationHeightFixEnabled further down
     * reads the key without that suffix, and the two are independent.
     */
    public static boolean isGalleryAnimationHeightFixAndroidEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_gallery_animation_height_android", false);
    }

    /**
     * Four conditions must all hold. The first is the phone auto-orientation key or the
     * DeviceUtils platform check; the others are the legacy-orientation parent, the pad V2 parent
     * and this method's own key. Evaluation stops at the first false group. Example: on a phone
     * with the platform check false and the phone key false, nothing after the first group is read
     * and the answer is false.
     */
    public static boolean isAutoOrientationV2Enabled() {
        return (isPhoneAutoOrientationEnabled() || DeviceUtils.isVivoPlatform())
                && isLegacyOrientationFixEnabled()
                && isPadFeatureV2Enabled()
                && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_auto_orientation_v2_android", false);
    }

    /**
     * Private, and used within this class only by isAutoOrientationV2Enabled, where it is ORed
     * with the DeviceUtils platform check.
     */
    private static boolean isPhoneAutoOrientationEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_phone_auto_orientation_android", false);
    }

    public static boolean isActivityHalfFoldStatusManageEnabled() {
        // Here the method's own key is read first and the legacy-orientation parent only when that
        // key is true. The result matches the reverse order; only which keys get read differs.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_activity_manage_half_fold_status_android", false)
                && isLegacyOrientationFixEnabled();
    }

    public static boolean isGridModeFragmentContextFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_grid_mode_fragment_context", false);
    }

    public static boolean isManualRotationInPadMagicWindowDisabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "disable_manual_rotation_in_pad_magic_window", false);
    }

    /**
     * In the release running mode the answer is false no matter what the config says.
     * alert_vip_alarm (default false) decides only in the other Doraemon modes.
     */
    public static boolean isVipAlarmAlertEnabled() {
        if (Doraemon.getRunningMode() == Doraemon.MODE_RELEASE) {
            return false;
        }
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "alert_vip_alarm", false);
    }

    public static boolean isAlarmDefaultReportNetworkEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "alarm_default_report_network_v2", true);
    }

    public static boolean isNotJoinedMemberHidden() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "hide_not_joined_member_android", false);
    }

    public static boolean isRecordPermissionCheckOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "record_permission_check_opt_v2", false);
    }

    public static boolean isSelfPermissionCheckOptEnabled() {
        // The SDK test comes first. Below Android M (API 23), the level where runtime permissions
        // began, the result is false and the key is not read. From M upward,
        // opt_check_self_permission decides, with a default of true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_check_self_permission", true);
    }

    public static boolean isMoziPermissionCheckOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_mozi_permission_check_v2", true);
    }

    /**
     * Defaults to true, so the sticky behaviour is reported on unless the remote value sets false.
     */
    public static boolean isMoziStickyEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "mozi_sticky_enabled_gaea", true);
    }

    public static boolean isSelfSignalLevelOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_self_signal_level_v2", false);
    }

    public static boolean isSipMcuPassportEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "sip_mcu_passport_enable_android", false);
    }

    /**
     * Reads enable_nick_sensitive_opt_android. isNickSensitiveEnabled near the end reads
     * enable_nick_sensitive_android, and the two are separate keys.
     */
    public static boolean isNickSensitiveOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_nick_sensitive_opt_android", false);
    }

    /**
     * Defaults to true, while holmes_ignore_abort_by_user_kill in isHolmesUserKillAbortIgnored
     * defaults to false. With no remote values, class-room aborts are ignored and user-kill aborts
     * are not.
     */
    public static boolean isClassRoomAbortHolmesIgnored() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "ignore_class_room_abort_holmes", true);
    }

    public static boolean isAlarmWithDetectNetworkEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "alarm_with_detect_network_v2", false);
    }

    public static boolean isAlarmFilteredByDetectNetworkEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "alarm_filtered_by_detect_network_v2", false);
    }

    public static boolean isNetworkDiagnosisEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "network_diagnosis_v10_android", false);
    }

    public static boolean isNetworkDiagnosisPushEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "network_diagnosis_push_v10_android", false);
    }

    public static boolean isTipPopupLazyCreateViewEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "tip_popup_lazy_create_view_v2_android", false);
    }

    public static boolean isMcsAlertOptimised() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "mcs_alert_optimised", false);
    }

    public static boolean isVideoConfNetworkTipsEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "video_conf_network_tips_enabled", false);
    }

    public static boolean isMiuiAudioErrorAlertEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "miui_audio_error_alert", true);
    }

    public static boolean isAudioErrorRingEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "audio_error_ring_enable", false);
    }

    public static boolean isNotificationIconFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_notification_icon_20221103", false);
    }

    public static boolean isLiveStatusFetchOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_live_status_fetch", true);
    }

    public static boolean isRingerThreadEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_ringer_thread_0908", false);
    }

    public static boolean isLiveViewManagerMemLeakFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_live_view_manager_mem_leak_0818_android", false);
    }

    public static boolean isVbRgbaF16FixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_vb_rgba_f16", false);
    }

    public static boolean isCommonConfigRequestRemoveOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "remove_common_config_request_opt_android", false);
    }

    public static boolean isHolmesUserKillAbortIgnored() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "holmes_ignore_abort_by_user_kill", false);
    }

    public static boolean isFragmentLifecycleFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_fragment_lifecycle_0908", false);
    }

    public static boolean isDecorViewSetNodeOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_decor_view_set_node_0908", false);
    }

    public static boolean isVbRechoiceNpeFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_vb_rechoice_npe", false);
    }

    public static boolean isProjectionLargeConfFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_projection_large_conf", false);
    }

    public static boolean isAudioTalkP2pModeEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "audio_talk_use_p2p_mode", false);
    }

    /**
     * Inverts the contact config. The result is true when video_conf_close_camera_all_funciton is
     * false or falls back to its default false, and false when that config is true.
     */
    public static boolean isVideoConfCloseCameraAllFunctionDisabled() {
        return !ContactInterface.getInstance().getBooleanConfig("video_conf_close_camera_all_funciton", false);
    }

    public static boolean isPowerfulFloatEnabled() {
        // Read through MainModuleInterface from the "voip" group rather than from
        // GaeaConfigInterface, with a default of true.
        return MainModuleInterface.getInstance().getConfigBoolean("voip", "powerful_float_enabled", true);
    }

    /**
     * All three must be true: the device declares the picture-in-picture system feature, the SDK
     * is at least P (API 28), and f_conf_video_pip_enable (default true) is on. Unlike the &&
     * chains elsewhere, all three values are computed before the final test, so the package
     * manager and the switch are queried even on older SDKs.
     */
    public static boolean isPipSupportedAndEnabled() {
        boolean hasFeature = AppContextHolder.getInstance().getContext().getPackageManager().hasSystemFeature("android.software.picture_in_picture");
        boolean sdkOk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        FeatureSwitches.getInstance();
        boolean featureFlag = FeatureSwitches.getBoolean("f_conf_video_pip_enable", true);
        return sdkOk && hasFeature && featureFlag;
    }

    public static boolean isExternContactShown() {
        return ContactInterface.getInstance().getBooleanConfig("conf_show_extern_contact", false);
    }

    public static boolean isVideoShareZoomEnabled() {
        // FeatureSwitches reads use keys with the f_conf_ prefix. Like the other FeatureSwitches
        // reads in this class, this one calls getInstance before the static getBoolean.
        FeatureSwitches.getInstance();
        return FeatureSwitches.getBoolean("f_conf_video_share_zoom_enable", true);
    }

    public static boolean isShortPhoneNumberEnabled() {
        // Read as an organization-level contact config through getBooleanOrgConfig, not the plain
        // getBooleanConfig used by isExternContactShown just above.
        return ContactInterface.getInstance().getBooleanOrgConfig("conf_short_phone_number_enable", false);
    }

    public static boolean isGrayRingtoneCallModeDisabled() {
        // Negates a local preference. The result is true when gray_ringtone_call_mode is stored as
        // false or falls back to its default false, and storing true there makes it false.
        return !PreferenceHelper.getBoolean("gray_ringtone_call_mode", false);
    }

    public static boolean isLockscreenNotificationEnabled() {
        FeatureSwitches.getInstance();
        return FeatureSwitches.getBoolean("f_conf_lockscreen_notification_enable", true);
    }

    public static boolean isVoipConfReenterEnabled() {
        FeatureSwitches.getInstance();
        return FeatureSwitches.getBoolean("f_conf_voipconf_reenter_enable", true);
    }

    public static boolean isVoipFailRingUnblockEnabled() {
        FeatureSwitches.getInstance();
        return FeatureSwitches.getBoolean("f_conf_voip_fail_ring_unblock_enable", false);
    }

    /**
     * Read through MainModuleInterface.getConfigBoolean with the group "conf". Although the group
     * name matches the Gaea keys, it comes from a different configuration source.
     */
    public static boolean isVideoUiV2Enabled() {
        return MainModuleInterface.getInstance().getConfigBoolean("conf", "video_ui_v2", false);
    }

    /**
     * A null or empty input returns null, not an empty string. Otherwise the prefix built by
     * StringUtils.concat from "voip" and "_" is removed when the value starts with it, and any
     * other value is returned unchanged. Example: with the prefix "voip_", "voip_ring" gives
     * "ring", "ring" stays "ring", and "voip_" alone gives "".
     */
    public static String stripVoipPrefix(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String prefix = StringUtils.concat(new String[]{"voip", "_"});
        return value.startsWith(prefix) ? value.substring(prefix.length()) : value;
    }

    public static boolean isSysCallOptEnabled() {
        FeatureSwitches.getInstance();
        return FeatureSwitches.getBoolean("f_conf_sys_call_opt_enable", true);
    }

    public static boolean isQrVideoConfHideHostUserEnabled() {
        return MainModuleInterface.getInstance().getConfigBoolean("sdevice", "qr_videoconf_hide_hostuser", false);
    }

    public static boolean isTCallEachOtherEnabled() {
        return MainModuleInterface.getInstance().getConfigBoolean("voip", "t_call_each_other", false);
    }

    public static boolean isVirtualVolumeEnabled() {
        return MainModuleInterface.getInstance().getConfigBoolean("voip", "virtual_volume_enabled", false);
    }

    public static boolean isAvCallPrioritizedInCallMenu() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "prioritize_avcall_in_call_menu_v2", true);
    }

    public static boolean isUpdatePhoneContactsLimited() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "update_phone_contacts_limited_v2", true);
    }

    public static boolean isTeleVoipConnectTimeoutVipAlarmRemoved() {
        // This key is read from the "voip" group of GaeaConfigInterface, not "conf" like its
        // neighbours; the default is true.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "voip", "tele_voip_connect_timeout_remove_vip_alarm_v2", true);
    }

    public static boolean isMoziPstnShareEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "mozi_pstn_share_enabled_v3_gaea", true);
    }

    public static boolean isJoinWithPasswordEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "join_with_password_enabled", true);
    }

    public static boolean isMcsAudioConfEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "mcs_audio_conf_gaea", true);
    }

    public static boolean isConfMenuOrderOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_conf_menu_order_v2", true);
    }

    public static boolean isConfLiveEntryShown() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "show_conf_live_entry_v2", true);
    }

    public static boolean isInterShareDialogEnabled() {
        // Needs both a CloudConfigUtils entry looked up by resource id (default false) and the
        // Gaea key mozi_share_dialog_v3_gaea (default true). With no remote values the cloud entry
        // keeps this off, and the Gaea key can only turn it off once the cloud entry is on.
        return CloudConfigUtils.getBoolean(ResourceIds8.IconResources.is_conf_inter_share_enable, false)
                && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "mozi_share_dialog_v3_gaea", true);
    }

    public static boolean isGroupConfMemberAddOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_group_conf_member_add_v2", false);
    }

    /**
     * The limit is fetched as a string with default "" and converted by NumberParser.parseInt,
     * which receives 0 as its second argument. A remote value of "5" yields 5.
     */
    public static int getEntryConfToastLimit() {
        return NumberParser.parseInt(
                GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "entry_conf_toast_limit_cnt_v2_android", ""), 0);
    }

    public static boolean isOpenCameraOnVideoTalkIncomingEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "open_camera_when_video_talk_incoming_v2", true);
    }

    public static boolean isCloseCameraOnVideoConfIncomingEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "close_camera_when_video_conf_incoming", true);
    }

    public static boolean isScreenOffNotificationEnabled() {
        return MainModuleInterface.getInstance().getConfigBoolean("voip", "screen_off_notification_android", false);
    }

    public static boolean isEnterVideoTalkByVideoEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "mozi_enter_video_talk_by_video_enable_v2_android", true);
    }

    public static boolean isTeleConfNoiseSuppressEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "is_tele_conf_noise_suppress_enable_android_gaea", true);
    }

    public static boolean isProjectionInVideoConfEnabled() {
        return MainModuleInterface.getInstance().getConfigBoolean("sdevice", "config_projection_in_videoconf_v3_android", false);
    }

    public static boolean isPickupCallPreviewSelfEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_pickup_call_preview_self_v2_android", false);
    }

    public static boolean isPickupCallNewUiEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_pickup_call_new_ui_android", false);
    }

    public static boolean isGroupConfPermissionEnabled() {
        // Defaults to true, so group conference permissions are reported on unless the remote
        // value turns them off.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "group_conf_permission_v2_android", true);
    }

    public static boolean isRoomEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "room_enabled_gaea", false);
    }

    public static boolean isConfIncomingRingOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_conf_incoming_ring", true);
    }

    public static boolean isMoziDoorGuardEnabled() {
        return MainModuleInterface.getInstance().getConfigBoolean("conf", "mozi_door_guard_enable", false);
    }

    public static boolean isRingtoneModeWhenRingingEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "use_ringtone_mode_when_ringing_v2", false);
    }

    public static boolean isConfModeEntryEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "config_conf_mode_entry_gaea", true);
    }

    public static boolean isCellularTipsEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "use_cellular_tips_enabled", true);
    }

    /**
     * Parsed as a long with 0L as the parser's second argument. Any result that is not above zero
     * is replaced by 15_000. Example: remote "8000" gives 8000, while "0" or "-3" gives 15_000.
     */
    public static long getPstnRingingTipsDuration() {
        long configured = NumberParser.parseLong(
                GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "pstn_ringing_tips_duration", ""), 0L);
        return configured > 0 ? configured : 15_000L;
    }

    public static boolean isRemotePoorNetworkShown() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "show_remote_poor_network", true);
    }

    public static boolean isAcceptSlowTipsShown() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "show_accept_slow_tips", true);
    }

    /**
     * Reads hide_float_action_button with a default of true. isConfFloatActionButtonHidden reads a
     * different key, hide_conf_float_action_button, which defaults to false.
     */
    public static boolean isFloatActionButtonHidden() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "hide_float_action_button", true);
    }

    /**
     * Chooses by login state. A guest reads the global contact config enable_pre_join_conf_v4_v2
     * (default false), and a logged-in user reads the Gaea key (default true). Because the keys
     * are independent, the answer can change when the user logs in or out.
     */
    public static boolean isPreJoinConfEnabled() {
        if (!AppContextHolder.getInstance().account.isLogin()) {
            return isPreJoinConfEnabledForGuest();
        }
        return isPreJoinConfEnabledForLoggedIn();
    }

    public static boolean isPreJoinConfEnabledForGuest() {
        // Read through getBooleanGlobalConfig, so this value does not come from the "conf" group
        // that the logged-in path uses.
        return ContactInterface.getInstance().getBooleanGlobalConfig("enable_pre_join_conf_v4_v2", false);
    }

    public static boolean isPreJoinConfEnabledForLoggedIn() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_pre_join_conf_v4_logined_v3_android", true);
    }

    public static boolean isPstnStatusShownInVideoConf() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "show_pstn_status_in_video_conf", true);
    }

    public static boolean isRunningConfMenuShown() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "menu_show_running_conf", true);
    }

    public static boolean isPreJoinInputNickEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "pre_join_input_nick", false);
    }

    public static boolean isCloudCallRecordDisplayOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_cloud_call_record_display_V2", false);
    }

    public static boolean isConfPstnInterruptOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_conf_pstn_interrupt", true);
    }

    public static boolean isDisplayStateCheckEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "check_display_state_enabled", true);
    }

    public static boolean isRoomCodeLengthCheckEnabled() {
        return ContactInterface.getInstance().getBooleanGlobalConfig("check_room_code_length_on_user_click", false);
    }

    public static boolean isCallActionListActivityEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "call_action_list_activity_enabled", false);
    }

    public static boolean isRecallFeedbackEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "recall_feedback_enable", false);
    }

    /**
     * The key's own default is the string "3", which NumberParser.parseInt receives along with 0
     * as its second argument. With no remote value, "3" is what gets parsed.
     */
    public static int getVideoTalkRedailFeedbackCount() {
        return NumberParser.parseInt(
                GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "video_talk_redail_feedback_count", "3"), 0);
    }

    /**
     * Parsed the same way as the video count above, with its own key and the same "3" default
     * string.
     */
    public static int getAudioTalkRedailFeedbackCount() {
        return NumberParser.parseInt(
                GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "audio_talk_redail_feedback_count", "3"), 0);
    }

    public static boolean isLocalContactShownAtHome() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "show_local_contact_at_home", true);
    }

    public static boolean isConfFloatActionButtonHidden() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "hide_conf_float_action_button", false);
    }

    public static boolean isOffscreenWithoutCameraCloseEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "offscreen_without_camera_close", false);
    }

    public static boolean isConfLightingCaptureEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_conf_lighting_capture", false);
    }

    public static boolean isTeleVideoTalkRecallFeedbackEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "tele_video_talk_recall_feedback_enable", false);
    }

    /**
     * The _v2 key wins whenever it is non-empty. Only an empty or missing _v2 value falls back to
     * the older key, whose default "0" is then parsed. Example: v2 "" and old "20" gives 20; v2
     * "5" and old "20" gives 5.
     */
    public static int getTeleAudioConfFeedbackRatio() {
        String v2 = GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "tele_audio_conf_common_feedback_ratio_v2", "");
        String raw = TextUtils.isEmpty(v2)
                ? GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "tele_audio_conf_common_feedback_ratio", "0")
                : v2;
        return NumberParser.parseInt(raw, 0);
    }

    /**
     * Same precedence as getTeleAudioConfFeedbackRatio, applied to the video conference keys.
     */
    public static int getTeleVideoConfFeedbackRatio() {
        String v2 = GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "tele_video_conf_common_feedback_ratio_v2", "");
        String raw = TextUtils.isEmpty(v2)
                ? GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "tele_video_conf_common_feedback_ratio", "0")
                : v2;
        return NumberParser.parseInt(raw, 0);
    }

    /**
     * Same precedence again, applied to the video talk keys.
     */
    public static int getTeleVideoTalkFeedbackRatio() {
        String v2 = GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "tele_video_talk_common_feedback_ratio_v2", "");
        String raw = TextUtils.isEmpty(v2)
                ? GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "tele_video_talk_common_feedback_ratio", "0")
                : v2;
        return NumberParser.parseInt(raw, 0);
    }

    public static boolean isDocumentCustomResolutionSupported() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "document_support_custom_resolution_0816_android", false);
    }

    public static boolean isConfSummaryEntryEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_conf_summary_entry_0816_android", false);
    }

    public static boolean isConfHistoryInitOptimizationEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_conf_history_initialization_optimization", true);
    }

    /**
     * DanmakuSupportChecker.isSupported runs on each call. The Gaea key (default true) is read
     * only when support is true, so an unsupported device gives false whatever the key says.
     */
    public static boolean isTeleConfDanmakuEnabled() {
        boolean supported = DanmakuSupportChecker.isSupported();
        return supported && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "tele_conf_enable_danmaku_v2_android", true);
    }

    public static boolean isBizNumberInfoForceRequestOnce() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "is_force_request_biz_number_info_once", false);
    }

    /**
     * A pure platform check with no remote configuration: true on API levels below 24.
     */
    public static boolean isSdkVersionBelowNougat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * Uses the same test as isSdkVersionBelowNougat, so the two methods answer identically on any
     * device.
     */
    public static boolean isLegacySdkBelowNougat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean isCoHostInternalConfEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "co_host_internal_conf_enable", true);
    }

    public static boolean isFlashSeriesGuideEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_flash_series_guide", true);
    }

    public static boolean isWatermarkFlutterPageEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_watermark_flutter_page_android", false);
    }

    public static boolean isMemoryLeakFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_memory_leak_0908_android", false);
    }

    public static boolean isToggleWatermarkToastShown() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_show_toggle_watermark_toast_android", false);
    }

    public static boolean isVideoUseCellularEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "video_use_cellular_enabled", false);
    }

    public static boolean isFloatWindowPermissionOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "opt_float_window_permission", false);
    }

    /**
     * Delegates to isTeleConfDanmakuEnabled, so it carries both the device support check and the
     * remote key.
     */
    public static boolean isTeleConfDanmakuAvailable() {
        return isTeleConfDanmakuEnabled();
    }

    public static boolean isSpeedModeReminderEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "remind_speed_mode_in_common_style_v2", false);
    }

    public static boolean isDialPrivacyOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_dial_privacy_opt_v2_android", false);
    }

    public static boolean isShareDialogFullyShownFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_share_dialog_not_fully_shown", false);
    }

    /**
     * Reads the key without the _android suffix. It is independent of
     * isGalleryAnimationHeightFixAndroidEnabled.
     */
    public static boolean isGalleryAnimationHeightFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_gallery_animation_height", false);
    }

    public static boolean isRotateButtonNotShownFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_rotate_button_not_shown", false);
    }

    public static boolean isFlashMeetingUseDisabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "disable_use_flash_meeting_0505_android", false);
    }

    public static boolean isVideoConfLiveSyncEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_video_conf_live_sync_android", true);
    }

    public static boolean isAudioTalkStatusBarWhiteBlockFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_audio_talk_status_bar_white_block", false);
    }

    public static boolean isPsntDialogNullContextFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_psnt_dialog_null_context_android", false);
    }

    public static boolean isConfToLiveDialogScrollFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_conf_to_live_dialog_scroll", false);
    }

    public static boolean isBottomTabWidthFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_bottom_tab_width_android", false);
    }

    public static boolean isNewUserGuideHiddenWhenViewGone() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "hide_new_user_guide_when_view_gone", false);
    }

    public static boolean isShareFromNotHostMemberFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_share_from_not_host_member_0728_android", false);
    }

    public static boolean isMemLeakFix0728Enabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_mem_leak_0728_android", false);
    }

    public static boolean isFoldStatusLogEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_fold_status_log_android", false);
    }

    public static boolean isShareBarEmbedStrategyHeightFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_share_bar_embed_strategy_height_android", false);
    }

    public static boolean isCompositeVadSpeakingLogicFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_composite_vad_speaking_logic_android", false);
    }

    public static boolean isScreenshareLoadingOverlapFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_screenshare_loading_overlapped", false);
    }

    public static boolean isRenderStoppedWhenSpeakerGalleryHidden() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "stop_render_when_speaker_gallery_not_visible", false);
    }

    public static boolean isOfflinePullConferenceListEnabled() {
        // Calls the instance method getBooleanConfig with a fourth argument, true, instead of the
        // static getBoolean used elsewhere. The third argument, false, is the default.
        return GaeaConfigInterface.getInstance().getBooleanConfig("conf", "offline_pull_conference_list", false, true);
    }

    public static boolean isAnimationOptimizedOnLowVersion() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "optimize_animation_on_low_version", false);
    }

    public static boolean isSelfProcessKillingHookEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "hook_self_process_killing_v3", false);
    }

    public static boolean isPhoneStateListenerFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_phone_state_listener_v2", false);
    }

    public static boolean isVideoEffectPageEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_video_effect_page_android", false);
    }

    public static boolean isVbGetStringCrashFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_vb_get_string_crash", false);
    }

    public static boolean isFloatWindowEdgeStickyEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_float_window_edge_sticky_android", false);
    }

    public static boolean isDefaultCameraOff() {
        // True only when the default_camera preference is stored as false. A missing preference
        // reads as its default true, which makes this method return false.
        return !PreferenceHelper.getBoolean("default_camera", true);
    }

    /** The meeting's elapsed time counts from the join time this device noted ("k_join_time"). */
    public static boolean isLocalJoinTimeEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_local_join_time", false);
    }

    /** The camera on the pre-join page follows the meeting's preset (instead of always on). */
    public static boolean isCameraPresetFollowEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_camera_preset_follow_android", false);
    }

    public static boolean isFoldDetectEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_fold_detect_android", false);
    }

    /** The meeting page keeps its orientation in step with the device's. */
    public static boolean isOrientationFollowEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_orientation_follow_android", false);
    }

    /** Missing microphone and camera permissions are asked on a page of their own. */
    public static boolean isPermissionPageEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_permission_page_android", false);
    }

    public static boolean isRecreateOnModeChangeEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_recreate_on_mode_change_android", false);
    }

    public static boolean isReleaseFloatFragmentEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_release_float_fragment_android", false);
    }

    /** The meeting page may rotate with the device. */
    public static boolean isRotationEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_conf_rotation_android", false);
    }

    /**
     * Separate from isTransToRoomsEnabled near the top, which reads enable_trans_to_rooms.
     */
    public static boolean isTransConfToRoomsEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_trans_conf_to_rooms_android", false);
    }

    /** The device is an OPPO Find N2 (model PGU110), a foldable whose half fold the page handles. */
    public static boolean isOppoFindN2() {
        return RomUtils.isOppo() && "PGU110".equalsIgnoreCase(android.os.Build.MODEL);
    }

    /** The running page's lifecycle fix (its parts follow the fragment's view lifecycle). */
    public static boolean isLifecycleFixEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_running_page_lifecycle_android", false);
    }

    /** The running page uses the narrow phone layout of its toolbar. */
    public static boolean isPhoneLayoutEnabled() {
        // Defaults to true, unlike most of the running-page and member-tile keys around it, which
        // pass false.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_running_phone_layout_android", true);
    }

    /** The running page is laid out for a tablet: the device has a large screen. */
    public static boolean isTabletLayoutEnabled() {
        // Not a remote switch: it answers from the device through ContextUtils.isTablet, so
        // configuration cannot turn it off.
        return ContextUtils.isTablet(AppContextHolder.getContext());
    }

    /** A member tile offers its screen share. */
    public static boolean isScreenShareEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_member_screen_share_android", false);
    }

    /** Member nicks are checked for sensitive words before they show. */
    public static boolean isNickSensitiveEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_nick_sensitive_android", false);
    }

    /** A member's nick in the meeting stands before the profile nick. */
    public static boolean isChangeNicknameOptEnabled() {
        // Separate from isChangeNicknameEnabled, which reads change_nickname_enable_android_v2.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_change_nickname_opt_android", false);
    }

    /** Member tiles take the new layout of their decor. */
    public static boolean isNewLayoutEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_member_decor_new_layout_android", false);
    }

    /** A tile shows its member's status in the centre. */
    public static boolean isCenterStatusEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_member_center_status_android", false);
    }

    /** The layout switch counts members through the member checks. */
    public static boolean isMemberCountOptEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_member_count_opt_android", false);
    }

    /** On a tablet, leaving asks in a popup at the button. */
    public static boolean isLeavePopupEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_leave_conf_popup_android", false);
    }

    /** The shared-document bar takes the new sharing look. */
    public static boolean isNewSharingUiEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_new_sharing_ui_android", false);
    }

    /** The shared-document bar shows the document's icon. */
    public static boolean isSharingIconEnabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_sharing_icon_android", false);
    }

    /** The shared-document bar's guide tips are turned off. */
    public static boolean isGuideTipsDisabled() {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "disable_sharing_guide_tips_android", false);
    }

    public static boolean isAttendTipsEnabled() {
        // Defaults to true, while most of the member and sharing keys just above default to false.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "conf_attend_tips_enabled", true);
    }

    /** The float window picks its member from the session's member list. */
    public static boolean useSessionMembers() {
        // Defaults to false, so the float window reports the session member list as unused until
        // the remote value sets true.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_float_session_members_android", false);
    }
}
