/*
 * Exposes the flash minutes feature switches as static functions. Each switch reads one boolean
 * key in the flashminutes group from the GaeaConfigInterface instance on every call, and nothing
 * is cached in this object. Every switch passes false as the default value, except
 * isLimitNoOrgLiveConvert, which passes true. isFlashMinutesAvailable reads no key here; it
 * combines the login state with ActivityUtils.isFeatureEnabled.
 */
package unnamed

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface

internal object FlashMinutesConfig {
    @JvmStatic
    fun isUnifyBottomDialogHeightEnabled(): Boolean {
        // Because the lookup runs on every call, a caller that keeps the result holds a snapshot
        // and will not see later changes to the key.
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_unify_bottom_dialog_height_android",
            false
        )
    }

    /**
     * This is the only function here that does not read a key in the flashminutes group.
     */
    @JvmStatic
    fun isFlashMinutesAvailable(): Boolean {
        // Because the result starts as false, a logged-out user always gets false and
        // ActivityUtils.isFeatureEnabled is never called for them.
        var result = false
        if (UserEngine.getInstance().isLogin) {
            // 有登录情况走以下判断
            result = ActivityUtils.isFeatureEnabled()
        }
        return result
    }

    @JvmStatic
    fun isLimitSymbolEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_show_flash_minutes_limit_symbol_android",
            false
        )
    }

    @JvmStatic
    fun isDefaultListLightMode(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_default_flash_minutes_list_light_mode_android",
            false
        )
    }

    /**
     * In this key the word limit comes before create_flash_minutes, unlike the usual
     * enable_flash_minutes_ order, so search for the full key text.
     */
    @JvmStatic
    fun isLimitSameClientCreate(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_limit_create_flash_minutes_same_client_android",
            false
        )
    }

    @JvmStatic
    fun isKeepScreenOn(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_detail_keep_screen_on_android",
            false
        )
    }

    /**
     * This is the only key here that starts with a key_ prefix instead of enable_, so a search for
     * enable_ keys misses it.
     */
    @JvmStatic
    fun isOfflineShareEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "key_enable_offline_flash_minutes_more_option_share_android",
            false
        )
    }

    @JvmStatic
    fun isPortalShowOrgInfo(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_portal_show_org_info_android",
            false
        )
    }

    @JvmStatic
    fun isListEmptyViewEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_list_empty_view_android",
            false
        )
    }

    @JvmStatic
    fun isEndRefreshList(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_end_refresh_list_android",
            false
        )
    }

    @JvmStatic
    fun isShowRemainDays(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_show_remain_days_android",
            false
        )
    }

    @JvmStatic
    fun isExportToDingDoc(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_export_to_ding_doc_android",
            false
        )
    }

    @JvmStatic
    fun isRemoveHeartBeat(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_remove_heart_beat_android",
            false
        )
    }

    @JvmStatic
    fun isReconnectStrategy(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_reconnect_strategy_android",
            false
        )
    }

    /**
     * This key has no flash_minutes part, like the keys behind isUnifyBottomDialogHeightEnabled,
     * isDutterLiveList, isNewAudioRecordManager, isLimitNoOrgLiveConvert, isReplaceDialog and
     * isOrgSwitchUnit.
     */
    @JvmStatic
    fun isFixFlashMeetingPanel(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_fix_flash_meeting_panel_android",
            false
        )
    }

    @JvmStatic
    fun isNotifyBeforeState(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_notify_before_state_android",
            false
        )
    }

    /**
     * This switch and isLocalOfflineMemoryV2 read two separate keys. Nothing here makes them
     * exclusive, so both can be true at once.
     */
    @JvmStatic
    fun isLocalOfflineMemory(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_local_offline_memory_android",
            false
        )
    }

    @JvmStatic
    fun isLocalOfflineMemoryV2(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_local_offline_memory_v2_android",
            false
        )
    }

    @JvmStatic
    fun isPauseStatus(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_pause_status_android",
            false
        )
    }

    @JvmStatic
    fun isDutterLiveList(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_dutter_live_list_android",
            false
        )
    }

    /**
     * This key and the raw_biz_type key read by isRawBizTypeEnabled are independent, and either
     * can be on without the other.
     */
    @JvmStatic
    fun isBizTypeChange(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_biztype_change_android",
            false
        )
    }

    @JvmStatic
    fun isSimplifyStatus(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_simplify_status_android",
            false
        )
    }

    @JvmStatic
    fun isNewAudioRecordManager(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_new_audio_record_manager_android",
            false
        )
    }

    /**
     * Because the default here is true, this switch is on whenever the store gives no other value.
     * It is the only switch in this object with that default.
     */
    @JvmStatic
    fun isLimitNoOrgLiveConvert(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_limit_no_org_live_convert_android",
            true
        )
    }

    /**
     * RecordStateChecker.showNoOrgDialog reads this switch. When it is true, the dialog is a
     * DtAlertDialogFragment built on the top FragmentActivity. When it is false, the dialog is a
     * DDBigTextDialog.
     */
    @JvmStatic
    fun isReplaceDialog(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_replace_dialog_android",
            false
        )
    }

    @JvmStatic
    fun isOrgSwitchUnit(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_org_switch_unit_android",
            false
        )
    }

    @JvmStatic
    fun isNpsLimit(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_nps_limit_android",
            false
        )
    }

    @JvmStatic
    fun isTextViolation(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_text_violation_android",
            false
        )
    }

    @JvmStatic
    fun isTricolorControl(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_tricolor_control_android",
            false
        )
    }

    @JvmStatic
    fun isAnimationFit(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_animation_fit_android",
            false
        )
    }

    /**
     * The expired tip and the end minutes tip below are controlled by separate keys.
     */
    @JvmStatic
    fun isExpiredTipEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_expired_tip_android",
            false
        )
    }

    @JvmStatic
    fun isEndMinutesTipEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_end_minutes_tip_android",
            false
        )
    }

    @JvmStatic
    fun isTempStorageEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_temp_storage_android",
            false
        )
    }

    /**
     * General feedback and live replay feedback use separate keys, so turning one on does not turn
     * on the other.
     */
    @JvmStatic
    fun isFeedbackEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_feedback_android",
            false
        )
    }

    @JvmStatic
    fun isLiveReplayFeedbackEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_live_replay_feedback_android",
            false
        )
    }

    @JvmStatic
    fun isAlertDialogEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_alert_dialog_android",
            false
        )
    }

    /**
     * The key's wording is skip_client_check, so true here means the check is skipped, not
     * enabled.
     */
    @JvmStatic
    fun isClientCheckSkipped(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_skip_client_check_android",
            false
        )
    }

    @JvmStatic
    fun isMediaReadyEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_media_ready_android",
            false
        )
    }

    /**
     * Like the other switches, this returns false unless the store holds true for its key.
     */
    @JvmStatic
    fun isRawBizTypeEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_raw_biz_type_android",
            false
        )
    }

    /**
     * This is the last switch here, and it has the same default of false.
     */
    @JvmStatic
    fun isUploadListEnabled(): Boolean {
        return GaeaConfigInterface.getBooleanConfig(
            GaeaConfigInterface.getInstance(),
            "flashminutes",
            "enable_flash_minutes_upload_list_android",
            false
        )
    }
}
