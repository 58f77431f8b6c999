/*
 * Exposes feature switches as boolean getters. Most getters pass a fixed key, a switchDefault
 * value and a useSharedPrefs flag to isSwitchEnabled, which rejects an empty key and logs each
 * result on debug or gray builds. A few getters call GaeaConfigInterface directly and skip that
 * check and that log. Only isAtRoleInRealComMessageEnabled caches, keeping its first result in a
 * static field, so every other call repeats the lookup.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;

public final class ImSwitchUtils {
    private static Boolean atRoleSwitchCache = null;

    /**
     * Same as isSwitchEnabled(switchKey, true, true), the pairing most getters below also use.
     */
    public static boolean isSwitchOn(String switchKey)
    {
        return isSwitchEnabled(switchKey, true, true);
    }

    /**
     * An empty or null name returns false before any lookup and ignores switchDefault, so
     * isSwitchEnabled("", true, true) is false. Otherwise the arguments go to
     * GaeaConfigInterface.b().a after the fixed first argument im, and that result is returned
     * unchanged.
     */
    public static boolean isSwitchEnabled(String switchName, boolean switchDefault, boolean useSharedPrefs)
    {
        if (!TextUtils.isEmpty(switchName))
        {
            boolean switchValue = GaeaConfigInterface.b().a("im", switchName, switchDefault, useSharedPrefs);
            if (ImUtils.isDebugOrGray())
            {
                Log.e("ImSwitchUtils", "isSwitchEnabled: key = " + switchName + ",value = " + switchValue);
            }
            return switchValue;
        }
        return false;
    }

    public static boolean isAtRoleInRealComMessageEnabled()
    {
        // null means not yet read. After the first call the stored value is returned for the rest
        // of the process, so a later change to the switch goes unseen until restart.
        if (atRoleSwitchCache == null)
        {
            atRoleSwitchCache = isSwitchEnabled("at_role_in_real_com_message_android", true, false);
        }
        return atRoleSwitchCache.booleanValue();
    }

    /**
     * One of the getters with switchDefault false, unlike the true that most of the others pass.
     */
    public static boolean isChatPreloadDataEnabled()
    {
        return isSwitchEnabled("chat_use_preload_data_enable", false, true);
    }

    /**
     * Goes straight to the config interface with a GaeaConfigKey constant and true, so no
     * empty-key check or debug log happens.
     */
    public static boolean isDingCardTopicCornerFixEnabled()
    {
        return GaeaConfigInterface.b().a(GaeaConfigKey.DING_CARD_TOPIC_CORNER_FIX, true);
    }

    /**
     * Passes general where isSwitchEnabled passes im, and skips its empty-key check and log.
     */
    public static boolean isTransferToDingMailEnabled() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), "general", "transfer_to_ding_mail_enabled_android", true);
    }

    /**
     * Read anew on every call, like every getter except isAtRoleInRealComMessageEnabled; callers
     * that poll in a loop repeat the lookup each time.
     */
    public static boolean isVideoMemoryCacheEnabled()
    {
        return isSwitchEnabled("video_use_memory_cache", true, true);
    }

    /**
     * useSharedPrefs false here, as in isAtRoleInRealComMessageEnabled; most getters pass true for
     * it.
     */
    public static boolean isEmotionAppendSplitEnabled()
    {
        return isSwitchEnabled("emotion_append_split_android", true, false);
    }

    public static boolean isGroupSportEnabled()
    {
        return isSwitchEnabled("is_group_sport_0606_enable_android", false, true);
    }

    /**
     * Its neighbour isGroupSportEnabled passes false where this passes true for switchDefault; the
     * two read different keys and share no state.
     */
    public static boolean isGroupTodoEnabled()
    {
        return isSwitchEnabled("is_group_todo_0606_enable_android", true, true);
    }

    public static boolean isFoldUiFixEnabled()
    {
        return isSwitchEnabled("is_fold_ui_fix_enable_android", true, true);
    }

    public static boolean isMenuItemDecorationOptEnabled()
    {
        return isSwitchEnabled("is_menu_item_decoration_opt_enable_android", true, true);
    }

    /**
     * switchDefault false again, between two getters that pass true.
     */
    public static boolean isEmotionPackageMgrOptEnabled()
    {
        return isSwitchEnabled("is_emotion_package_mgr_opt_enable_android", false, true);
    }

    public static boolean isTopicEmotionOptEnabled()
    {
        return isSwitchEnabled("is_topic_emotion_opt_enable_android", true, true);
    }

    /**
     * This getter and isFilterTelConvEnabled pass switchDefault false with useSharedPrefs true.
     */
    public static boolean isGroupRedEnvelopeEnabled()
    {
        return isSwitchEnabled("group_red_envelope_enable_0929_android", false, true);
    }

    public static boolean isFilterTelConvEnabled()
    {
        return isSwitchEnabled("filter_tel_conv_android", false, true);
    }

    /**
     * Returns the raw value for this GaeaConfigKey constant with true as the last argument; the
     * result is not negated despite the Disabled name.
     */
    public static boolean isPhoneSmsDowngradeDisabled() {
        return GaeaConfigInterface.b().a(GaeaConfigKey.DOWNGRADE_DISABLE_PHONE_SMS_DING, true);
    }

    public static boolean isBugFix43135553Enabled() {
        return isSwitchEnabled("bug_fix_43135553_android", true, false);
    }

    /**
     * The only getter here that passes false for both arguments; the value comes back as read,
     * with no negation.
     */
    public static boolean isOwnnessSystemMsgDisabled() {
        return isSwitchEnabled("disable_ownness_system_msg_android", false, false);
    }

    /**
     * This getter and the next two pass switchDefault false with useSharedPrefs true.
     */
    public static boolean isSystemMsgBackgroundEnabled() {
        return isSwitchEnabled("enable_system_msg_background_v2_android", false, true);
    }

    public static boolean isCardMsgMenuFeedbackEnabled() {
        return isSwitchEnabled("enable_card_msg_menu_feedback_android", false, true);
    }

    public static boolean isSystemMsgMenuFeedbackEnabled() {
        return isSwitchEnabled("enable_system_msg_menu_feedback_android", false, true);
    }

    /**
     * Returned as read, not negated, like isOwnnessSystemMsgDisabled and
     * isRichTextPreloadDisabled.
     */
    public static boolean isForwardItemSafeIconHidden() {
        return isSwitchEnabled("hide_forward_item_safe_icon_android", true, true);
    }

    /**
     * Like most getters it passes true for both arguments; every call repeats the lookup and, on
     * debug or gray builds, the log line.
     */
    public static boolean isSessionListBugFixEnabled() {
        return isSwitchEnabled("enable_session_list_bug_fix_0929_android", true, true);
    }

    public static boolean isExtensionUpdateFixEnabled() {
        return isSwitchEnabled("extension_update_fixed_android", true, true);
    }

    /**
     * This getter and isByokCryptoEnabled pass switchDefault false.
     */
    public static boolean isJoinGroupInvitationCheckEnabled() {
        return isSwitchEnabled("enable_send_join_group_invitation_check_android", false, true);
    }

    public static boolean isByokCryptoEnabled() {
        return isSwitchEnabled("byok_crypto_android", false, true);
    }

    /**
     * Passes the same arguments isSwitchEnabled would pass for this key, but directly, so the
     * empty-name check and the debug log are skipped.
     */
    public static boolean isJumpRobotUrlParamsCompletionEnabled() {
        return GaeaConfigInterface.b().a("im", "jump_robot_url_params_completion", true, true);
    }

    public static boolean isLargeGroupMsgSendReadEnabled() {
        return isSwitchEnabled("large_group_msg_send_read_android", true, true);
    }

    /**
     * Both arguments true, as for isLargeGroupMsgSendReadEnabled just above.
     */
    public static boolean isSessionLayoutPreloadEnabled() {
        return isSwitchEnabled("session_layout_preload_1125_android", true, true);
    }

    /**
     * This getter and the next three pass useSharedPrefs false with switchDefault true.
     */
    public static boolean isUnreadListMemberOptEnabled() {
        return isSwitchEnabled("unread_list_load_member_opt_android", true, false);
    }

    public static boolean isMenuMorePluginOptEnabled() {
        return isSwitchEnabled("menu_more_lugin_opt_android", true, false);
    }

    public static boolean isChatRefreshMsgRpcFixEnabled() {
        return isSwitchEnabled("chat_refresh_msg_rpc_exception_fix_android", true, false);
    }

    public static boolean isRealTimeComMsgAnimationEnabled() {
        return isSwitchEnabled("real_time_com_msg_animation_enable_android", true, false);
    }

    /**
     * Both arguments true, between the runs of getters that pass useSharedPrefs false.
     */
    public static boolean isFunctionToolbarNotifyManageEnabled() {
        return isSwitchEnabled("function_toolbar_notify_manage_android", true, true);
    }

    /**
     * This getter and isTangoTopicReplyOptEnabled also pass useSharedPrefs false.
     */
    public static boolean isFileHelperSearchAnchorEnabled() {
        return isSwitchEnabled("file_helper_search_msg_anchor_android", true, false);
    }

    public static boolean isTangoTopicReplyOptEnabled() {
        return isSwitchEnabled("tango_topic_reply_opt_android", true, false);
    }

    public static boolean isChatAutoTranslateTipOptEnabled() {
        return isSwitchEnabled("chat_auto_translate_tip_opt_android", true, true);
    }

    public static boolean isGroupTagContextUpgradeEnabled() {
        return isSwitchEnabled("group_tag_context_upgrade_enable_android", true, true);
    }

    /**
     * Returned as read, so callers of this Disabled getter get true whenever the lookup gives
     * true; there is no inversion.
     */
    public static boolean isRichTextPreloadDisabled() {
        return isSwitchEnabled("rich_text_preload_disable_android", true, true);
    }

    /**
     * useSharedPrefs false, as for isAutoTranslateSrcLanguageOptEnabled two getters below.
     */
    public static boolean isTaopaiIncreaseMaxTimeEnabled() {
        return isSwitchEnabled("taopai_increase_max_time_android", true, false);
    }

    /**
     * Back to true for both arguments, between two getters that pass useSharedPrefs false.
     */
    public static boolean isAudioAuthUrlObtainOptEnabled() {
        return isSwitchEnabled("audio_auth_url_obtain_opt_android", true, true);
    }

    public static boolean isAutoTranslateSrcLanguageOptEnabled() {
        return isSwitchEnabled("auto_translate_src_language_opt_android", true, false);
    }

    /**
     * This getter and every one after it through isVideoReadFromResponseEnabled pass true for both
     * arguments, except isTodoUseMiniAppSwitchEnabled, which passes useSharedPrefs false.
     */
    public static boolean isClosePushSysMsgDaysOptEnabled() {
        return isSwitchEnabled("close_push_sys_msg_days_opt_android", true, true);
    }

    public static boolean isNotificationClickToConEnabled() {
        return isSwitchEnabled("notification_click_to_con_android", true, true);
    }

    public static boolean isInverseChooseConversationEnabled() {
        return isSwitchEnabled("enable_inverse_choose_conversation_android", true, true);
    }

    public static boolean isFuncAccountEntrConvLastMsgOptEnabled() {
        return isSwitchEnabled("func_account_entr_conv_last_msg_opt_android", true, true);
    }

    public static boolean isRobotSettingToggleChangeOptEnabled() {
        return isSwitchEnabled("robot_setting_page_toggle_change_opt_android", true, true);
    }

    public static boolean isMemberDiffOptEnabled() {
        return isSwitchEnabled("member_diff_opt_android", true, true);
    }

    public static boolean isFuncAccountNotifyPushCfgUpdateEnabled() {
        return isSwitchEnabled("func_account_notify_push_cfg_update_android", true, true);
    }

    public static boolean isFuncAccountWhiteListOptEnabled() {
        return isSwitchEnabled("func_account_white_list_opt_android", true, true);
    }

    public static boolean isSecondarySessionListPageOptEnabled() {
        return isSwitchEnabled("secondary_session_list_page_opt_android", true, true);
    }

    public static boolean isTransFirstSettingFixEnabled() {
        return isSwitchEnabled("trans_first_setting_fix_android", true, true);
    }

    public static boolean isMemberPreloadEnabled() {
        return isSwitchEnabled("member_preload_enable_android", true, true);
    }

    public static boolean isPublicConvSettingMenuUiOptEnabled() {
        return isSwitchEnabled("public_conv_setting_menu_ui_opt_android", true, true);
    }

    public static boolean isMsgTranslationEmotionFixV2Enabled() {
        return isSwitchEnabled("msg_translation_emotion_fix_v2_android", true, true);
    }

    public static boolean isChatDragOptEnabled() {
        return isSwitchEnabled("chat_drag_opt_android", true, true);
    }

    public static boolean isBaseReplyMsgPreImageEnabled() {
        return isSwitchEnabled("base_reply_msg_pre_image_android", true, true);
    }

    public static boolean isForwardHandleCodeOptEnabled() {
        return isSwitchEnabled("forward_handle_code_opt_android", true, true);
    }

    public static boolean isHomeTabConfigurationOptEnabled() {
        return isSwitchEnabled("enable_home_tab_configuration_opt_android", true, true);
    }

    public static boolean isDragImageEnabled() {
        return isSwitchEnabled("enable_drag_image_r_android", true, true);
    }

    public static boolean isLoadPresenterMemEnabled() {
        return isSwitchEnabled("load_presenter_mem_android", true,  true);
    }

    public static boolean isScreenShotSavePhoneFixEnabled() {
        return isSwitchEnabled("fix_screen_shot_save_phone_android", true, true);
    }

    public static boolean isDownloadVideoMemLeakFixEnabled() {
        return isSwitchEnabled("download_video_mem_leak_android", true, true);
    }

    public static boolean isChatMsgListTouchSlopDxOptEnabled() {
        return isSwitchEnabled("chat_msg_list_touch_slop_dx_opt_android", true, true);
    }

    public static boolean isOneImageGuideOptEnabled() {
        return isSwitchEnabled("one_image_guide_opt_v1_android", true, true);
    }

    public static boolean isSecrecyImageEnabled() {
        return isSwitchEnabled("is_secrecy_image_0418_android", true, true);
    }

    public static boolean isAddPlusMicroAppOptEnabled() {
        return isSwitchEnabled("add_plus_microapp_opt_android", true, true);
    }

    public static boolean isStatisticDocEnabled() {
        return isSwitchEnabled("is_statistic_doc_0606_android", true, true);
    }

    public static boolean isShortcutCallbackFrontEnabled() {
        return isSwitchEnabled("is_shortcut_callback_front_android", true, true);
    }

    public static boolean isListMsgFixEnabled() {
        return isSwitchEnabled("is_list_msg_fix_0914_android", true, true);
    }

    public static boolean isFixTranslate42028091Enabled() {
        return isSwitchEnabled("is_fix_translate_42028091_android", true, true);
    }

    public static boolean isFindEmotionPosOptEnabled() {
        return isSwitchEnabled("find_emotion_pos_opt_android", true, true);
    }

    public static boolean isGroupBillEnabled() {
        return isSwitchEnabled("group_bill_enable_0707_android", true, true);
    }

    public static boolean isOpenJoinGroupEnabled() {
        return isSwitchEnabled("open_join_group_0728_android", true, true);
    }

    public static boolean isBurnClearFixEnabled() {
        return isSwitchEnabled("burn_clear_fix_0818_android", true, true);
    }

    public static boolean isEduFloatCacheFixEnabled() {
        return isSwitchEnabled("edu_float_cache_fix_0818_android", true, true);
    }

    /**
     * This getter and isTransLocalExtraOptEnabled read keys without the _android suffix that most
     * keys here carry; isSwitchEnabled adds nothing to a key.
     */
    public static boolean isGetUidOptEnabled() {
        return isSwitchEnabled("get_uid_opt_1213", true, true);
    }

    public static boolean isTransLocalExtraOptEnabled() {
        return isSwitchEnabled("trans_local_extra_opt_1213", true, true);
    }

    public static boolean isChatActivityObserverByLiveEnabled() {
        return isSwitchEnabled("chat_activity_observer_by_live_android", true, true);
    }

    public static boolean isOpenJoinOrgEmpFixEnabled() {
        return isSwitchEnabled("open_join_org_emp_fix_android", true, true);
    }

    public static boolean isNavConvFixEnabled() {
        return isSwitchEnabled("nav_conv_fix_0914_android", true, true);
    }

    public static boolean isImmerseContainerCornerEnabled() {
        return isSwitchEnabled("immerse_container_corner_android", true, true);
    }

    public static boolean isMsgVoaMenuExtEnabled() {
        return isSwitchEnabled("is_msg_voa_menu_ext_android", true, true);
    }

    public static boolean isCardSizeChangeOptEnabled() {
        return isSwitchEnabled("enable_card_size_change_opt_android", true, true);
    }

    public static boolean isVoiceTranslateEventUiEnabled() {
        return isSwitchEnabled("voice_translate_event_ui_android", true, true);
    }

    public static boolean isDxCardBugFixEnabled() {
        return isSwitchEnabled("enable_dx_card_bug_fix_0929_android", true, true);
    }

    /**
     * Another key without the _android suffix, passed to the lookup unchanged.
     */
    public static boolean isGroupChatCategoryReloadEnabled() {
        return isSwitchEnabled("group_chat_category_reload_1103", true, true);
    }

    public static boolean isTextTranslateEmotionSwitchEnabled() {
        return isSwitchEnabled("text_translate_emotion_switch_android", true, true);
    }

    /**
     * The one getter in the final run that passes useSharedPrefs false.
     */
    public static boolean isTodoUseMiniAppSwitchEnabled() {
        return isSwitchEnabled("todo_use_mini_app_switch_android", true, false);
    }

    public static boolean isDisplayUserCacheEnabled() {
        return isSwitchEnabled("display_user_cache_enable_android", true, true);
    }

    public static boolean isTextEmotionByIdOptEnabled() {
        return isSwitchEnabled("get_text_emotion_by_id_opt_android", true, true);
    }

    public static boolean isCombineCompleteThresholdEnabled() {
        return isSwitchEnabled("combine_complete_threshold_1213_android", true, true);
    }

    /**
     * Same true, true pair; the lookup, not this getter, decides the value on each call.
     */
    public static boolean isAddMemberSafeCheckEnabled() {
        return isSwitchEnabled("add_member_safe_check_android", true, true);
    }

    /**
     * Unlike isSwitchOn, which takes any key, this reads one fixed key with the same true, true
     * arguments.
     */
    public static boolean isCommonSwitchOn() {
        return isSwitchEnabled("common_switch_on_android", true, true);
    }

    public static boolean isKeepLoadedOnErrorEnabled() {
        return isSwitchEnabled("keep_loaded_on_error_android", true, true);
    }

    public static boolean isNickSeparatorEnabled() {
        return isSwitchEnabled("nick_separator_android", true, true);
    }

    /**
     * The last getter; like the rest of the final run it passes true for both arguments.
     */
    public static boolean isVideoReadFromResponseEnabled() {
        return isSwitchEnabled("video_read_from_response_android", true, true);
    }
}
