/*
 * Answers yes/no and numeric feature-configuration questions for the messaging UI by reading
 * several remote and local config sources: the GaeaConfigInterface namespaces "im", "general",
 * "contact" and "conf", ConfigInterface keys, MainModuleInterface, FeatureSwitchInterface,
 * RealmInterface, resource booleans and ImSwitchUtils. Most "im" boolean flags go through
 * getGaeaImFlag, which rejects empty keys; getImGrayBoolean wraps it with a false default, caching
 * requested and a debug log. Many getters combine sources with && or ||, so short-circuit order
 * decides which later sources are read at all. Four static fields hold lazily filled results or a
 * log-once marker, and the cached ones keep the first answer they see for the life of the process.
 * The numeric getters parse configured strings and replace missing or too-small values with fixed
 * floors or defaults.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.dingtalkim.menu.model.ReplyCfgModel;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.task.base.interfaces.TaskInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wukong.im.Conversation;

/**
 * Holds only static methods and static state, so every caller in the process shares the same
 * cached values held in the fields below.
 */
public final class ImGrayUtil {

    /**
     * Filled by getVideoShootingConfig; because that method tests for emptiness rather than null,
     * an empty configured value is never treated as cached and is fetched again on each call.
     */
    private static volatile String videoConfigCache;
    /**
     * Null means the height-change-fix key has not been read yet; once set, it keeps that first
     * value for the rest of the process, so later config updates are not seen through
     * isEnterChatPageHeightChangeFix.
     */
    private static volatile Boolean enterChatPageHeightChangeFixCache;
    /**
     * Null until isCommonSwitchOnCached first runs; after that it freezes the ImSwitchUtils common
     * switch result, while the isCommonSwitchFor* methods keep querying ImSwitchUtils on each
     * call.
     */
    private static volatile Boolean commonSwitchCache;

    /**
     * Shared entry point for flags in the "im" namespace; a null or empty key returns false even
     * when the caller passes defaultValue true, and needCache is passed through unchanged to
     * GaeaConfigInterface.getBoolean.
     */
    public static boolean getGaeaImFlag(String key, boolean defaultValue, boolean needCache) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return GaeaConfigInterface.getInstance().getBoolean("im", key, defaultValue, needCache);
    }

    /**
     * Wraps getGaeaImFlag with a default of false and needCache true, so every flag read through
     * it is off unless the config turns it on.
     */
    private static boolean getImGrayBoolean(String key) {
        boolean value = getGaeaImFlag(key, false, true);
        // Logs at error level only in debug or gray builds, so the key and its value show up in
        // filtered logs there without adding log output in other builds.
        if (ImUtils.isDebugOrGray()) {
            Log.e("IMGrayUtil", "getBoolean: key = " + key + ",value = " + value);
        }
        return value;
    }

    /**
     * Needs both the feature switch and the main-module "im" key; the switch is checked first, so
     * the main-module key is read only when the switch is on.
     */
    public static boolean isMarkdownUnsupportLinkOpt() {
        FeatureSwitchInterface fsInterface = FeatureSwitchInterface.getInstance();
        return fsInterface.isSwitchOn("f_im_markdown_unsupport_link_opt_enable") && MainModuleInterface.getInstance().getBoolean("im", "markdown_unsupport_link_optimization", false);
    }

    public static boolean isRecallMsgEmotionFix() {
        return getGaeaImFlag("recall_msg_emotion_fix_1213_android", false, true);
    }

    public static boolean isSessionStartOpt() {
        return getGaeaImFlag("session_start_opt_0707_android", false, true);
    }

    public static boolean isMsgVideoSizeHide() {
        return getImGrayBoolean("enable_msg_video_size_hide_android");
    }

    public static boolean isDirectExecuteCallback() {
        return getGaeaImFlag("direct_execute_callback_android", false, true);
    }

    /**
     * The runtime capability check runs first, so the gray key is read and logged only when the
     * light-app runtime reports that it supports the new panel.
     */
    public static boolean isShortcutUrlNewPanelSupported() {
        return LightAppRuntimeReverseInterface.getInterfaceImpl().isShortcutUrlSupportNewPanel() && getImGrayBoolean("shortcut_url_2_new_panel_android");
    }

    public static boolean isFixStickSearchBarHint() {
        return getGaeaImFlag("fix_stick_search_bar_hint_android", false, true);
    }

    public static boolean isQuickOperateOrgIdOpt() {
        return getImGrayBoolean("quick_operate_org_id_opt_android");
    }

    public static boolean isQuickOperateOrgIdOptV2() {
        return getImGrayBoolean("quick_operate_org_id_opt_v2_android");
    }

    public static boolean isImConfCallMsgOpt() {
        return getImGrayBoolean("enable_im_conf_call_msg_opt_android");
    }

    public static boolean isImHideConfRedDot() {
        return getImGrayBoolean("enable_im_hide_conf_red_dot_android");
    }

    public static boolean isChatJitterEnabled() {
        return getImGrayBoolean("chat_jitter_android");
    }

    public static boolean isEmotionMonitorEnabled() {
        return getImGrayBoolean("emotion_monitor_android");
    }

    public static boolean isTopicInteractionRefreshV2() {
        return getImGrayBoolean("topic_interaction_refresh_v2_android");
    }

    public static boolean isOpenMenuVisibleOpt() {
        return getImGrayBoolean("open_menu_visible_opt_android");
    }

    public static boolean isSpaceMessageGeneralDescs() {
        return getImGrayBoolean("enable_space_message_genenral_descs_and_actions_android");
    }

    public static boolean isTopicInteractionAdapterV2() {
        return getImGrayBoolean("topic_interaction_adapterv2_android");
    }

    public static boolean isOneImageOptV2() {
        return getImGrayBoolean("one_image_opt_v2_android");
    }

    public static boolean isNameManagerSimplify() {
        return getImGrayBoolean("name_manager_simplify_android");
    }

    public static boolean isDisplayNickCombine() {
        return getImGrayBoolean("display_nick_combine_android");
    }

    public static boolean isQuickPraiseUrlDisabled() {
        return getImGrayBoolean("quick_praise_url_disable_android");
    }

    public static boolean isMemberCountFixed() {
        return getImGrayBoolean("member_count_fixed_1213_android");
    }

    public static boolean isExternalGroupRpcCombine() {
        return getImGrayBoolean("external_group_rpc_combine_android");
    }

    public static boolean isMemberCountTimeFixed() {
        return getImGrayBoolean("member_count_time_fixed_1213_android");
    }

    public static boolean isCombineMsgOpt() {
        return getImGrayBoolean("combine_msg_opt_1103_android");
    }

    public static boolean isConcernNotifyOpt() {
        return getImGrayBoolean("concern_notify_opt_android");
    }

    public static boolean isTopicPrivateExOpt() {
        return getImGrayBoolean("topic_private_ex_opt_android");
    }

    public static boolean isMultiForwardSameConCheck() {
        return getImGrayBoolean("multi_forward_same_con_check_android");
    }

    public static boolean isFixEmotionShowUpgrade() {
        return getImGrayBoolean("fix_emotion_show_upgrade_android");
    }

    public static boolean isSpaceFileMessageTagOpt() {
        return getImGrayBoolean("space_file_message_tag_opt_android");
    }

    public static boolean isVideoSendAddLocalOpt() {
        // In any running mode other than release this returns true without reading the key; only
        // release builds depend on the gray flag.
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE
                || getImGrayBoolean("video_send_add_local_opt_android");
    }

    /**
     * Same release-only gating as isVideoSendAddLocalOpt: non-release modes always get true.
     */
    public static boolean isVideoSendEncodeOpt() {
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE
                || getImGrayBoolean("video_send_encode_opt_android");
    }

    /**
     * Returns the raw configured string rather than a number, with "27" when nothing is
     * configured; callers must parse it themselves.
     */
    public static String getVideoSendFfCrf() {
        return GaeaConfigInterface.getInstance().getString("im", "video_send_ff_crf_android", "27", true);
    }

    public static boolean isTopicFaceOptimize() {
        return getImGrayBoolean("topic_face_optimize_android");
    }

    public static boolean isOrgTextEmotionEnabled() {
        // Depends on isMenuHeaderTabEnabled, which already needs text emotion V4 plus one of the
        // header-tab keys, so the org text emotion key is read and logged only after all of those
        // pass.
        return isMenuHeaderTabEnabled()
                && getImGrayBoolean("org_text_emotion_enable_android");
    }

    public static boolean isTextEmotionMenuNoRecent() {
        return getImGrayBoolean("text_emotion_menu_no_recent_android");
    }

    public static boolean isImageAndVideoSendLimitOptEnabled() {
        // Reads a typed GaeaConfigKey through isEnabled with a false default instead of an "im"
        // string key, so it bypasses the empty-key guard in getGaeaImFlag.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_IMAGE_AND_VIDEO_SEND_LIMIT_OPT_ENABLE, false);
    }

    public static boolean isRecentForwardCountOpt() {
        return getImGrayBoolean("recent_forward_count_opt_android");
    }

    /**
     * Notification needs both the base schedule-message key and its own key;
     * isScheduleMessageEnabled checks only the first, so notification can be off while scheduling
     * is on, but never on while scheduling is off.
     */
    public static boolean isScheduleMessageNotification() {
        return getImGrayBoolean("schedule_message_android")
                && getImGrayBoolean("schedule_message_notification_android");
    }

    public static boolean isRichTextNewCopyEnabled() {
        return getImGrayBoolean("enable_rich_text_new_copy_android");
    }

    public static boolean isVideoPlayStampStatistic() {
        // Non-release modes always report true; release builds read the gray key.
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE
                || getImGrayBoolean("video_play_stamp_statistic_android");
    }

    public static boolean isDingTopicUi1213Opt() {
        return getImGrayBoolean("ding_topic_ui_1213_opt_android");
    }

    public static boolean isTopicV3UrlOpt() {
        return getImGrayBoolean("topicv3_url_opt_1213_android");
    }

    public static boolean isSuperImageDeleteOptV2() {
        // One of the few "im" flags whose default is true, so the feature stays on unless the
        // config turns it off.
        return getGaeaImFlag("super_image_delete_opt_v2_android", true, true);
    }

    public static boolean isAutoDeleteFileOptV2() {
        return getGaeaImFlag("auto_delete_file_opt_v2_android", true, true);
    }

    public static boolean isAddAppDynamicEnabled() {
        return getImGrayBoolean("add_app_dynamic_enable_android");
    }

    public static boolean isDxMsgSupportFallEmotion() {
        return getImGrayBoolean("dx_msg_support_fall_emotion_android");
    }

    public static boolean isSaveToKnowledgeLibForWkFile() {
        // This group of save-to-knowledge-library flags all pass needCache false and a false
        // default, unlike most flags in this class, which ask for caching.
        return getGaeaImFlag("enable_save_to_knowledge_lib_for_wk_file_android", false, false);
    }

    public static boolean isSaveToKnowledgeLibForSpaceFile() {
        return getGaeaImFlag("enable_save_to_knowledge_lib_for_space_file_android", false, false);
    }

    public static boolean isSaveToKnowledgeLibForMultiVideoPic() {
        return getGaeaImFlag("enable_save_to_knowledge_lib_for_multi_video_pic_android", false, false);
    }

    public static boolean isSaveToKnowledgeLibForWkPicDetail() {
        return getGaeaImFlag("enable_save_to_knowledge_lib_for_wk_pic_detail_android", false, false);
    }

    public static boolean isSaveToKnowledgeLibForWkVideoDetail() {
        return getGaeaImFlag("enable_save_to_knowledge_lib_for_wk_video_detail_android", false, false);
    }

    public static boolean isSaveToKnowledgeLibForSpaceFolder() {
        return getGaeaImFlag("enable_save_to_knowledge_lib_for_space_folder_android", false, false);
    }

    public static boolean isSaveToKnowledgeLibForSpaceLink() {
        return getGaeaImFlag("enable_save_to_knowledge_lib_for_space_link_android", false, false);
    }

    public static boolean isDocAppPluginConfigEnabled() {
        return getImGrayBoolean("enable_doc_app_plugin_config_android");
    }

    public static boolean isFixSendBySpaceIdMissed() {
        // Defaults to true with caching not requested, so the fix is on unless the config disables
        // it.
        return getGaeaImFlag("fix_send_by_local_space_id_missed_android", true, false);
    }

    public static boolean isNavMyUserProfileOpt() {
        return getImGrayBoolean("nav_my_userprofile_opt_android");
    }

    public static boolean isScheduleMessageEnabled() {
        return getImGrayBoolean("schedule_message_android");
    }

    public static boolean isOrgWikiSwitchEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.KEY_ENABLE_ORG_WIKI_SWITCH, false);
    }

    public static boolean isOrgWikiPersonalEnabled() {
        // Reads the "general" namespace through the static getBooleanDefault helper with a default
        // of true, not through getGaeaImFlag.
        return GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "general", "org_wiki_personal_enable", true);
    }

    /**
     * Both the adapter and the holder variant delegate to isMemberListItemViewOptEnabled, so they
     * read the same key and cannot be switched on or off separately.
     */
    public static boolean isMemberListItemViewOptForAdapter() {
        return isMemberListItemViewOptEnabled();
    }

    public static boolean isMemberListItemViewOptForHolder() {
        return isMemberListItemViewOptEnabled();
    }

    public static boolean isMemberListItemViewOptEnabled() {
        // Default true and needCache false, so both member-list callers see the view optimisation
        // on unless the config turns it off.
        return getGaeaImFlag("member_list_item_view_opt_android", true, false);
    }

    public static boolean isServiceGroupQuickOperateMenu() {
        return getImGrayBoolean("service_group_show_quick_operate_menu_android");
    }

    public static boolean isGroupMemberExceptionAlarm() {
        return getGaeaImFlag("group_member_exception_alarm_android", false, true);
    }

    public static boolean isGroupMemberExceptionAlarmStatistic() {
        return getGaeaImFlag("group_member_exception_alarm_statistic_android", false, true);
    }

    public static boolean isMemberVersionSupportCmd() {
        return getImGrayBoolean("member_version_support_cmd_android");
    }

    public static boolean isSmartCategory0307Opt() {
        return getGaeaImFlag("smart_category_0307_opt_android", false, true);
    }

    public static boolean isMsgFileContentStatusCheck() {
        return getGaeaImFlag("msg_enable_file_content_status_check_android", true, false);
    }

    public static boolean isShortcut0307Opt() {
        return getGaeaImFlag("shortcut_0307_opt_android", false, true);
    }

    public static boolean isHideRealmFileHistory() {
        return getGaeaImFlag("is_hide_realm_file_history_android", false, true);
    }

    public static boolean isCreateGroup0328Opt() {
        return getGaeaImFlag("is_create_group_0328_opt_android", false, true);
    }

    public static boolean isMsgMoreMenuReportEnabled() {
        return getGaeaImFlag("is_msg_more_menu_report_enable_android", false, true);
    }

    public static boolean isRobotMarketSupportSearch() {
        return getGaeaImFlag("robot_market_support_search_android", false, true);
    }

    public static boolean isExpiredFileMessageForbidDownload() {
        return getGaeaImFlag("expired_file_message_forbid_download", false, true);
    }

    public static boolean isStatisticGroupMemberLoad() {
        return getGaeaImFlag("statistic_group_member_load_android", false,true);
    }

    public static boolean isFixGroupMemberException() {
        return getGaeaImFlag("fix_group_member_exception_android", false, true);
    }

    public static boolean isGetOffWorkModeNotification() {
        return getGaeaImFlag("is_get_off_work_mode_notification_v1_android", false, true);
    }

    public static boolean isDisableProximitySensorOnPad() {
        return getGaeaImFlag("disable_proximity_sensor_on_pad_android", false, true);
    }

    public static boolean isBurnChatUnreadCountFix() {
        return getGaeaImFlag("burn_chat_unread_count_fix_android", false, true);
    }

    public static boolean isCardMsgWatermarkEnabled() {
        return getGaeaImFlag("card_msg_watermark_enable_android", false, true);
    }

    public static boolean isCryptDirOptEnabled() {
        return getGaeaImFlag("is_crypt_dir_opt_android", false, true);
    }

    public static boolean isConvSafePreCheckEnabled() {
        return getGaeaImFlag("is_conv_safe_pre_check_enable_android", false, true);
    }

    public static boolean isSessionStickTopViewLazyInit() {
        return getGaeaImFlag("session_stick_top_view_lazy_init_android", false, true);
    }

    public static boolean isCreateGroupUrlOpt() {
        // Calls GaeaConfigInterface directly with the same namespace, default and cache arguments
        // that getGaeaImFlag would use; the key is a non-empty literal, so skipping the empty-key
        // guard makes no difference here.
        return GaeaConfigInterface.getInstance().getBoolean("im", "create_group_url_opt_android", false, true);
    }

    public static boolean isSupportAnthorHighlight() {
        return getGaeaImFlag("is_support_anthor_highlight_android", true, true);
    }

    public static boolean isMsgOaForwardPermission() {
        // Needs both the main-module key and the feature switch; the switch is consulted only when
        // the main-module key is true.
        return MainModuleInterface.getInstance().getBoolean("im", "msg_oa_forward_permission", false)
                && FeatureSwitchInterface.getInstance().isSwitchOn("f_msg_oa_forward_permission");
    }

    public static boolean isApprovalGroupEnabled() {
        // Same two-source pattern: main-module "im" key first, then the float-window feature
        // switch.
        return MainModuleInterface.getInstance().getBoolean("im", "approval_group_enabled", false)
                && FeatureSwitchInterface.getInstance().isSwitchOn("f_im_approval_float_window");
    }

    public static boolean isSlashCommandFeatureEnabled() {
        // Either source enables the feature: the typed Gaea key is tried first, and the dated "im"
        // flag is read only when the typed key is false.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.ENABLE_SLASH_COMMAND_FEATURE_ANDROID, false)
                || getGaeaImFlag("enable_slash_command_feature_0627_android", false, false);
    }

    public static boolean isPhotoObjectCidOpt() {
        return getGaeaImFlag("photo_object_cid_opt_android", false, true);
    }

    public static boolean isGroupFrozenV3Enabled() {
        return getImGrayBoolean("group_frozen_v3_android");
    }

    public static boolean isConversationExpandEnabled() {
        return getGaeaImFlag("conversation_expand_android", false, true);
    }

    public static boolean isOnlineClassroomOffline() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.ONLINE_CLASSROOM_OFFLINE, false);
    }

    public static boolean isHeaderDocStickerV2() {
        return getGaeaImFlag("header_doc_sticker_v2_android", false, true);
    }

    public static boolean isNormalGroupCreateOrgV2() {
        return getGaeaImFlag("normal_group_create_org_v2_android", false, true);
    }

    public static boolean isLowPowerGuideEnabled() {
        // Reads "general" rather than "im", with a default of true, so the low-power guide shows
        // unless config disables it.
        return GaeaConfigInterface.getInstance().getBoolean("general", "enable_low_power_guide_android", true, true);
    }

    public static boolean isGroupUpdateOptEnabled() {
        return getGaeaImFlag("group_update_opt_android", false, false);
    }

    public static boolean isSafeGroupEncryptEnabled() {
        return getGaeaImFlag("safe_group_encrypt_android", false, true);
    }

    public static boolean isOpenMenu0616Feature() {
        return getGaeaImFlag("open_menu_0616_feature_v2_android", false, false);
    }

    public static boolean isWikiImmerseContainerEnabled() {
        return getGaeaImFlag("wiki_immerse_container_android", false, true);
    }

    public static boolean isImmerseContainerEnabled(String conversationId) {
        // The conversation id is spliced into the key, for example id "abc" gives
        // "immerse_container_abc_1230_android"; a null id becomes the text "null" through string
        // concatenation, so the key is never empty and the empty-key guard never applies.
        return getGaeaImFlag("immerse_container_" + conversationId + "_1230_android", false, true);
    }

    public static boolean isImmerseContainerV4Enabled() {
        return getGaeaImFlag("immerse_container_v4_android", false, true);
    }

    public static boolean isImmerseContainerWithNewPage() {
        return getGaeaImFlag("immerse_container_with_new_page_android", false, true);
    }

    public static boolean isImmerseFlutterEnabled() {
        return getImGrayBoolean("immerse_flutter_enable_android");
    }

    public static boolean isExternalGroup1213Enabled() {
        return getImGrayBoolean("external_group_1213_android");
    }

    public static boolean isSettingV3LayoutEnabled() {
        // Reads the same key as isSettingV3LayoutOn, so the two methods return the same result.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.ENABLE_SETTING_V3_LAYOUT, false);
    }

    public static boolean isSettingV3MsgEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("general", "enable_setting_v3_msg_android", false, true);
    }

    public static boolean isRobotConvDisableRead() {
        return getImGrayBoolean("robot_conv_disable_read_android");
    }

    public static boolean isSpaceMsgShowSave2DocInBottom() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "enable_space_msg_show_save2doc_in_bottom_android", false, true);
    }

    public static boolean isMergeForwardRichTextV2Render() {
        return getGaeaImFlag("enable_merge_forward_rich_text_v2_render_android", false, false);
    }

    public static boolean isHeaderDocBadgeEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.HEADER_DOC_BADGE, false);
    }

    public static boolean isRichTextImagePreOpt() {
        // Needs the dated "im" flag and the typed photo-equality key; the typed key is read only
        // when the flag is on.
        return getGaeaImFlag("enable_rich_text_image_pre_opt0707_android", false, true)
                && GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.PHOTO_OBJECT_EQUALS_OPT, false);
    }

    public static boolean isSettingV3LayoutOn() {
        // Reads the same key and default as isSettingV3LayoutEnabled.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.ENABLE_SETTING_V3_LAYOUT, false);
    }

    public static boolean isOrgEmotionEnabled() {
        // Either the v1 or the v2 gray key enables org emotions; the v2 key is read and logged
        // only when v1 is false.
        return getImGrayBoolean("org_emotion_android") || getImGrayBoolean("org_emotion_v2_android");
    }

    public static boolean isSpaceLinkSaveToDocEnabled() {
        return getGaeaImFlag("can_space_link_save_to_doc_android", false, false);
    }

    public static boolean isCspaceCustomEncryptInfoShown() {
        return getGaeaImFlag("can_cspace_show_custom_encrypt_info_android", false, false);
    }

    public static boolean isMsgMuteSettingExposureEnabled() {
        return getGaeaImFlag("enable_msg_mute_setting_exposure_android", false, true);
    }

    public static boolean isSingChatGroupSwitchV3Enabled() {
        return getImGrayBoolean("enable_sing_chat_group_switch_v3_android");
    }

    public static boolean isMsgImgVideoSizeOptimization() {
        return getImGrayBoolean("enable_msg_img_video_size_optimization_android");
    }

    public static boolean isSuperWidthOptSupported() {
        // Shares its gray key with isMsgImgVideoSizeOptimization and adds the DoraemonSwitch
        // capability check, so super-width support implies the size optimisation but not the
        // reverse.
        return getImGrayBoolean("enable_msg_img_video_size_optimization_android")
                && DoraemonSwitch.supportSuperWidthOpt0929();
    }

    public static boolean isRichTextAtEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.RICH_TEXT_AT_ENABLE, false);
    }

    public static boolean isEnterpriseGroupBelongExposureV2() {
        return getGaeaImFlag("enable_enterprise_group_belong_exposure_v2_android", false, true);
    }

    public static boolean isShowVoiceOpt0908() {
        return getImGrayBoolean("is_show_voice_opt_0908_android");
    }

    public static boolean isEmotionRenderLimitOpt() {
        return getImGrayBoolean("emotion_render_limit_opt_1103_android");
    }

    public static boolean isCheckAudioPermissionOpt() {
        return getImGrayBoolean("is_check_audio_permission_opt_0908_android");
    }

    public static boolean isPhoneSmsDingDisabled() {
        // Disabled when the typed Gaea key is on, or when the realm integer is exactly 1; any
        // other realm value, such as 0 or 2, leaves this source off.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.DISABLE_PHONE_SMS_DING, false)
                || 1 ==  RealmInterface.getInstance().getIntOrDefault("disable_phone_sms_ding", 0);
    }

    public static boolean isAddSingleChatDelEnterpriseHomeEnabled() {
        return getGaeaImFlag("add_single_chat_del_enterprise_home_enable_android", false, false);
    }

    public static boolean isAddGroupChatDelVoteEnabled() {
        return getGaeaImFlag("add_group_chat_del_vote_enable_android", false, false);
    }

    public static boolean isAddAppDingCardEnabled() {
        return getImGrayBoolean("add_app_ding_card_android");
    }

    public static boolean isRecordingFooterAnimatorOpt() {
        return getImGrayBoolean("is_recording_footer_animator_opt_android");
    }

    public static boolean isChatVoiceSoundPoolAnrFix() {
        return getImGrayBoolean("chat_voice_sound_pool_anr_fix_android");
    }

    public static boolean isAbandonAudioFocusFix() {
        return getGaeaImFlag("abandon_audio_focus_fix_android", false, false);
    }

    public static boolean isSupportSilenceMsg() {
        return getImGrayBoolean("is_support_silence_msg_android");
    }

    public static boolean isNewCreateGroupAndCoolApp() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.NEW_CREATE_GROUP_AND_COOL_APP, false);
    }

    public static boolean isRecallMsgReplyMsgOpt() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IS_RECALL_MSG_REPLY_MSG_OPT, false);
    }

    public static boolean isEnterpriseGroupExtraInviteEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.ENTERPRISE_GROUP_EXTRA_INVITE_ENABLE, false);
    }

    public static boolean isLongTextTransferToDocEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.LONG_TEXT_TRANSFER_TO_DOC, false);
    }

    public static boolean isEnterGroupSecurityEnabled() {
        // Passes the string value of the typed key to ImSwitchUtils instead of asking
        // GaeaConfigInterface, so this flag follows whatever rules that switch helper applies.
        return ImSwitchUtils.isSwitchOn(GaeaConfigKey.IM_ENTER_GROUP_SECURITY.getValue());
    }

    public static boolean isSystemShareToDingTalkOpt() {
        // The default is true, so the share optimisation is on unless the config explicitly turns
        // it off.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_SYSTEM_SHARE_TO_DINGTALK_OPT, true);
    }

    public static boolean isDingtalkXInteractiveCardStrokeUpdate() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_DINGTALK_X_INTERACTIVE_CARD_STROKE_UPDATE_ENABLE, false);
    }

    public static boolean isImTopInteractionRedPacket() {
        // Uses the older ConfigInterface with a ConfigKey and a default of true, a separate store
        // from the Gaea keys used by most of this class.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.IM_TOP_INTERACTION_RED_PACKET, true);
    }

    public static boolean isSpaceAndFileEntryEnabled() {
        // Both the Space and the File conversation-plus entries must be enabled; if Space is off,
        // the File entry is not consulted.
        return ConversationPlusEntries.isEntryEnabled(ConversationPlusConfig.EntryType.Space)
                && ConversationPlusEntries.isEntryEnabled(ConversationPlusConfig.EntryType.File);
    }

    public static boolean isShowSmartGroup() {
        // Reads a boolean resource with true as the fallback, so its value comes from packaged
        // resources rather than remote config.
        return ConfigResourceUtils.getBoolean(R.bool.is_show_smart_group, true);
    }

    public static boolean isSmartGroupVisible() {
        // Same resource and fallback as isShowSmartGroup, so the two methods give the same answer.
        return ConfigResourceUtils.getBoolean(R.bool.is_show_smart_group, true);
    }

    public static boolean isSmartCategoryEnabled() {
        return ConfigResourceUtils.getBoolean(R.bool.is_smart_category_enable, true);
    }

    public static boolean isNotificationSettingV2() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_NOTIFICATION_SETTING_V2, false);
    }

    public static boolean isImCooperationAddMember() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_COOPERATION_ADD_MEMBER, false);
    }

    public static boolean isEnxSupported() {
        return DanmakuSupportChecker.isSupported();
    }

    public static boolean isRuntimeOptEnabled() {
        return RuntimeFlags.isRuntimeOptEnabled();
    }

    public static boolean isRuntimeFixEnabled() {
        return RuntimeFlags.isRuntimeFixEnabled();
    }

    public static String getVideoShootingConfig() {
        // Lazily fetches the video shooting config; an empty fetch result leaves the cache empty,
        // so the next call asks ConfigInterface again instead of remembering the empty value.
        if (TextUtils.isEmpty(videoConfigCache)) {
            videoConfigCache = ConfigInterface.getInstance().getString(ConfigKey.VIDEO_SHOOTING_VIDEO_CONFIG_OBJECT, "");
        }
        return videoConfigCache;
    }

    public static int getVideoPixelsRecordLevel() {
        // A missing or empty setting gives level 0 without parsing; a non-empty string is parsed
        // with 0 as the parser's fallback, so "3" gives 3.
        String connTypeStr = ConfigInterface.getInstance().getString(ConfigKey.VIDEO_SHOOTING_VIDEO_PIXELS_RECORD_LEVEL, "");
        int connType = 0;
        if (!TextUtils.isEmpty(connTypeStr)) {
            connType = NumberParser.parseInt(connTypeStr, 0);
        }
        return connType;
    }

    public static boolean isImFilePlaceholderEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_FILE_PLACEHOLDER_ENABLE, true);
    }

    public static boolean isDragEnabled() {
        // Drag support needs three things at once: Android N or later, a supported device, and the
        // DRAG_ENABLED key, which defaults to true.
        boolean isTablet = DeviceUtils.isTablet();
        boolean isDeviceSupported;
        // Multi-window devices, fold screens and tablets count as supported straight away, without
        // the model-string check below.
        if (DeviceUtils.isMultiWindowDevice() || FoldScreenUtils.isFoldScreen() || isTablet) {
            isDeviceSupported = true;
        } else {
            // Samsung foldable models
            boolean isSamsungFold = Build.getMODEL().contains("SM-F9") || Build.getMODEL().contains("SM-W202");
            isDeviceSupported = DeviceUtils.isSamsungDevice() && isSamsungFold;
        }
        // The SDK test comes first, so on versions below N neither the device result nor the
        // config key changes the outcome.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                && isDeviceSupported
                && ConfigInterface.getInstance().getBoolean(ConfigKey.DRAG_ENABLED, true);
    }

    public static boolean isSupportDuiEmotion() {
        // Needs the contact-side gray key and the emotion feature switch; the switch is checked
        // only when the gray key is open.
        return ContactInterface.getInstance().isGrayOpen("im", "support_dui_emotion")
                && FeatureSwitchInterface.getInstance().isSwitchOn("f_im_emotion_doutu");
    }

    public static boolean isTaopaiCameraV2Upgrade() {
        return GaeaConfigInterface.getInstance().getBoolean("general", "taopai_camera_v2_upgrade_v2_android", false, true);
    }

    public static boolean isTaopaiSdkFullScreenOpt() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.TAOPAI_SDK_FULL_SCREEN_OPT, false);
    }

    public static boolean isTaopaiSdkUpgradeForShooting() {
        // The "general" degrade key wins over everything else: when it is true the method returns
        // false before the forced check or the SDK check runs.
        if (GaeaConfigInterface.getInstance().getBoolean("general", "taopai_camera_degrade_android", false, true)) {
            return false;
        }
        // Because && binds tighter than ||, the forced check in ActivityUtils alone returns true;
        // otherwise the device must be Lollipop or later and the upgrade key must be on.
        return ActivityUtils.isTaopaiForced()
                || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                && ConfigInterface.getInstance().getBoolean(ConfigKey.TAOPAI_SDK_UPGRADE_FOR_SHOOTING_ENABLE, false);
    }

    public static boolean isPictureChooseUseAlbumV2() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.PICTURE_CHOOSE_USE_ALUBM_V2, false);
    }

    public static boolean isMarkdownBubbleBtnEnabled() {
        // The feature-level key defaults to true and the bubble key to false, so the button
        // appears only once the bubble key is configured on and the feature key has not been
        // turned off.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.FEATURE_MARKDOWN_BUBBLE_BTN, true)
                && ConfigInterface.getInstance().getBoolean(ConfigKey.MARKDOWN_BUBBLE_BTN, false);
    }

    public static boolean isEmotionLoadByUrl() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.EMOTION_LOAD_BY_URL, false);
    }

    public static boolean isInteractiveCardAggregationV2Enabled() {
        return getImGrayBoolean("interactive_card_aggregation_v2_enable_android");
    }

    public static boolean isClearCommonResponseAtMap() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.CLEAR_COMMON_RESPONSE_ATMAP, false);
    }

    public static boolean isRealmVoiceAssistantEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.REALM_VOICE_ASSISTANT_ENABLE, false);
    }

    public static boolean isCheckLoginWhen3rdPartyAuth() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.CHECK_LOGIN_WHEN_3RD_PARTY_AUTH, true);
    }

    public static boolean isGroupOrgNameVisible() {
        // Inverts the hide key; its default is false, so the org name shows unless config asks to
        // hide it.
        return !ConfigInterface.getInstance().getBoolean(ConfigKey.GROUP_CONVERSATION_HIDE_MAIN_ORGNAME, false);
    }

    public static boolean isAddAppSortEnabled() {
        return getImGrayBoolean("add_app_sort_enable_android");
    }

    public static boolean isForwardDialogVideoPreviewEnabled() {
        return getImGrayBoolean("forward_dialog_video_preview_android");
    }

    public static boolean isChatCheckDarkThemeEnabled() {
        // Either source enables the dark-theme check: the typed Gaea key first, then the
        // main-module "im" key only if the Gaea key is false.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_CHAT_ENABLE_CHECK_DARK_THEME, false)
                || MainModuleInterface.getInstance().getBoolean("im", "chat_enable_chat_check_dark_theme", false);
    }

    public static boolean isChatFixDarkThemeEnabled() {
        // Same either-source pattern as the dark-theme check, with separate keys for the fix.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_CHAT_ENABLE_FIX_DARK_THEME, false)
                || MainModuleInterface.getInstance().getBoolean("im", "chat_enable_chat_fix_dark_theme", false);
    }

    public static boolean isMeChatOwnerFlagEnabled() {
        // Needs the owner-flag key, default false, and the feature key, default true; the feature
        // key only matters once the owner flag is configured on.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.ME_CHAT_OWNER_FLAG, false)
                && ConfigInterface.getInstance().getBoolean(ConfigKey.FEATURE_ME_CHAT_OWNER_FLAG, true);
    }

    public static boolean isRichTextEntranceOptEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_RICH_TEXT_ENTRANCE_OPT_ENABLE, false);
    }

    public static boolean isEduGroupConversation(Conversation conversation) {
        // Delegates to EduGroupUtils.isEduClassGroup; isEduClassGroupConversation does the same,
        // so both names give the same result.
        return EduGroupUtils.isEduClassGroup(conversation);
    }

    public static boolean isAddMemberNoLocalContactForCooperation() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.ADD_MEMBER_NO_LOCAL_CONTACT_FOR_COOPERATION_GROUP_ENABLE, true);
    }

    public static boolean isExclusiveTrailTipEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.EXCLUSIVE_TRAIL_TIP_ENABLE, true);
    }

    public static boolean isWelcomeColleague() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.WELCOME_COLLEAGUE, false);
    }

    public static boolean isTransactionTooLargeExceptionAvoid() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.TRANSACTION_TOO_LARGE_EXCEPTION_AVOID, true);
    }

    public static boolean isCheckAudioConflict() {
        return getGaeaImFlag("check_audio_conflict_android", false, true);
    }

    public static boolean isAudioPlayModeOpt() {
        return getGaeaImFlag("audio_play_mode_opt_android", false, false);
    }

    public static boolean isAudioPlayUseAccelerometer() {
        return getGaeaImFlag("audio_play_use_accelerometer_android", false, false);
    }

    public static boolean isAudioContinueEnabled() {
        return getGaeaImFlag("audio_continue_android", false, false);
    }

    public static boolean isMessageAtStatusOptimize() {
        return MainModuleInterface.getInstance().getBoolean("im", "and_message_at_status_optimize", false);
    }

    public static boolean isGroupTagContextUpgradeOn() {
        // Alias of isGroupTagContextUpgradeEnabled; both read the same key.
        return isGroupTagContextUpgradeEnabled();
    }

    public static boolean isGroupTagContextUpgradeEnabled() {
        return getGaeaImFlag("group_tag_context_upgrade_android", false, true);
    }

    public static boolean isGroupTagTraceOpen() {
        return getGaeaImFlag("group_tag_trace_open_android", false, true);
    }

    public static boolean isDebugSupportEnabled() {
        return getGaeaImFlag("debug_support_android", false, false);
    }

    public static boolean isLoadToAnchorMsgOpt() {
        // Both message-loading optimisations default to true with caching requested.
        return getGaeaImFlag("load_to_anchor_msg_opt_android", true, true);
    }

    public static boolean isLoadMsgOpt() {
        return getGaeaImFlag("load_msg_opt_android", true, true);
    }

    public static boolean isO2oCoolAppEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "o2o_cool_app_android", false, true);
    }

    public static boolean isO2oToolbarSettingSwitchDisplay() {
        return getGaeaImFlag("o2o_toolbar_setting_switch_display_android", false, false);
    }

    public static boolean isO2oUseNewToolbarSettingPlugin() {
        // Defaults to true with caching not requested, so the new toolbar setting plugin is used
        // unless config disables it.
        return getGaeaImFlag("o2o_use_new_toolbar_setting_plugin_android", true, false);
    }

    public static boolean isO2oAtRobotReadStatusHide() {
        return getGaeaImFlag("o2o_at_robot_read_status_hide_android", true, true);
    }

    public static boolean isChatPageCreateOpt() {
        return getGaeaImFlag("chat_page_create_opt_android", true, true);
    }

    public static boolean isAudioRecordBlockOpt() {
        return getGaeaImFlag("audio_record_block_opt_android", true, true);
    }

    public static boolean isSceneContextFlowControl() {
        return getGaeaImFlag("scene_context_flow_control_android", false, false);
    }

    public static boolean isUnsafeSpaceFileCheckEnabled() {
        return getGaeaImFlag("enable_unsafe_space_file_check_android", false, false);
    }

    public static boolean isSceneContextMonitor() {
        return getGaeaImFlag("scene_context_monitor_android", false, true);
    }

    public static boolean isScreenShotShare() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.SCREEN_SHOT_SHARE, false);
    }

    public static boolean isVoaOrThreeColorEnabled() {
        // True when either VOA or three-colour messages are on; VOA defaults to true, so with no
        // configuration this returns true without reading the three-colour key.
        return isMsgVoaEnabled() || isMsg3ColorEnabled();
    }

    public static boolean isMsgVoaEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.MSG_VOA_ENABLE, true);
    }

    public static boolean isMsg3ColorEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.MSG_3_COLOR_ENABLE, false);
    }

    public static boolean isTextEmotionV4Enabled() {
        return getGaeaImFlag("text_emotion_v4_enable_android", false, true);
    }

    /**
     * Plain static marker for isTextEmotionTopicEnabled; once set to true it stays true for the
     * process, so the log line below is written only on the first call.
     */
    private static boolean topicLogged;
    public static boolean isTextEmotionTopicEnabled() {
        // The flag is read on every call; only the logging happens once, so later config changes
        // still show up in the returned value.
        boolean b = getGaeaImFlag("text_emotion_topic_enable_android", false, true);
        // log the value only once per process
        if (!topicLogged) {
            ImLogger.logObjects("IMGrayUtil", new Object[]{"text_emotion_topic_enable_android = ", Boolean.valueOf(b)});
            topicLogged = true;
        }
        return b;
    }

    public static boolean isTopicMoreNewPageEnabled() {
        // isTextEmotionTopicEnabled runs first, so calling this can trigger the one-time topic log
        // even when the second switch is never read.
        return isTextEmotionTopicEnabled() && ImSwitchUtils.isSwitchEnabled("topic_more_new_page_enable_android", true, true);
    }

    public static boolean isSupportMoreMsgTopic() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.SUPPORT_MORE_MSG_TOPIC, false);
    }

    public static boolean isInReplyWhiteListGroup() {
        // True when topic 2950 or topic 2900 is on the reply whitelist; each check re-reads the
        // support flag and the stored reply config.
        return isInReplyWhiteList(2950) || isInReplyWhiteList(2900);
    }

    private static boolean isInReplyWhiteList(int topicId) {
        // When more-message topics are not supported, every whitelist query is false without
        // looking at the stored reply config.
        if (!isSupportMoreMsgTopic()) {
            return false;
        }
        // A null stored model, for example before any reply config has been saved, makes the
        // answer false.
        ReplyCfgModel replyCfgModel = PreferenceStore.getReplyCfgModel();
        if (replyCfgModel == null) {
            return false;
        }
        // The whitelist holds strings, so the id is turned into its decimal text first: topic 1201
        // matches the entry "1201", and an empty or missing list gives false.
        return !CollectionUtils.isEmpty(replyCfgModel.whiteList) && replyCfgModel.whiteList.contains(String.valueOf(topicId));
    }

    public static boolean isWhiteListed1201() {
        return isInReplyWhiteList(1201);
    }

    public static boolean isWhiteListed3() {
        return isInReplyWhiteList(3);
    }

    public static boolean isWhiteListed1200() {
        return isInReplyWhiteList(1200);
    }

    public static boolean isWhiteListed500Or501() {
        // Either topic 500 or topic 501 being whitelisted is enough.
        return isInReplyWhiteList(500) || isInReplyWhiteList(501);
    }

    public static boolean isWhiteListed1500() {
        return isInReplyWhiteList(1500);
    }

    public static boolean isNpsByAddMemberEnabled() {
        return getGaeaImFlag("show_nps_by_add_member_enable_android", false, true);
    }

    public static boolean isNpsByMoreMemberEnabled() {
        return getGaeaImFlag("show_nps_by_more_member_enable_android", false, true);
    }

    public static boolean isNpsByMenuEnabled() {
        return getGaeaImFlag("show_nps_by_menu_enable_android", false, true);
    }

    public static boolean isMenuHeaderTabEnabled() {
        // At least one of the v3 and v2 header-tab keys must be on, and text emotion V4 must also
        // be on; if v3 is on, the v2 key is not read.
        return (getGaeaImFlag("menu_header_tab_enable_v3_android", false, true)
                || getGaeaImFlag("menu_header_tab_enable_v2_android", false, true))
                && isTextEmotionV4Enabled();
    }

    public static boolean isGroupSettingForbidScreenShot() {
        return getGaeaImFlag("group_setting_forbid_screen_shot_enable_android", false, false);
    }

    public static boolean isMsgMenuExtConfigV1() {
        return getImGrayBoolean("msg_menu_ext_config_v1_android");
    }

    public static boolean isForwardDialogPreviewEnabled() {
        return getImGrayBoolean("forward_dialog_preview_android");
    }

    public static boolean isForwardDialogLinkPreview() {
        return getImGrayBoolean("forward_dialog_link_preview_android");
    }

    public static boolean isSysFuncAccountPushCloseV3() {
        return getImGrayBoolean("sys_func_account_push_close_v3_android");
    }

    public static boolean isSynEfficientAndTimeV3() {
        return getImGrayBoolean("syn_efficient_and_time_v3_android");
    }

    public static boolean isEmotionReplyOptEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.EMOTION_REPLY_OPT, false);
    }

    public static boolean isForwardSupportHideNewChat() {
        return getGaeaImFlag("forward_support_hide_new_chat_android", false, false);
    }

    public static boolean isEmotionReplyFailNoticeEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_EMOTION_REPLY_FAIL_NOTICE, true);
    }

    public static boolean isClassroomOnlineCoachSingleChatEntry() {
        GaeaConfigInterface gInterface = GaeaConfigInterface.getInstance();
        // Reads the "conf" namespace through the getBooleanDefault helper, bypassing the "im"-only
        // getGaeaImFlag path.
        return GaeaConfigInterface.getBooleanDefault(gInterface, "conf", "classroom_online_coach_singlechat_entry_android", false);
    }

    public static boolean isClassroomOnlineCoachSpaceFileEntry() {
        GaeaConfigInterface gInterface = GaeaConfigInterface.getInstance();
        return GaeaConfigInterface.getBooleanDefault(gInterface, "conf", "classroom_online_coach_space_file_entry_android", false);
    }

    public static boolean isUpdateSendDocFileEnabled() {
        return GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "im", "enable_update_send_doc_file_android", false);
    }

    public static boolean isHwConfControlBannerEnabled() {
        return getImGrayBoolean("hw_conf_control_banner_enable");
    }

    public static boolean isImgReplyClickToEmoFix() {
        return getImGrayBoolean("img_reply_click_to_emo_fix_android");
    }

    public static boolean isPcStateFeatureEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.ENABLE_PC_STATE_FEATURE_ANDROID, false);
    }

    public static boolean isChatSceneAnimatorEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.CHAT_SCENE_ANIMATOR_ENABLE, false);
    }

    public static boolean isGroupSettingNewStyleEnabled() {
        return getImGrayBoolean("group_setting_new_style_enable_android");
    }

    public static boolean isPartOfTextReplyEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.REPLY_PART_OF_TEXT, false);
    }

    public static boolean isGuideChatWithEmotionEnabled() {
        // Three checks in order: emotion-guide support in ActivityUtils, then the main-module key,
        // then the feature switch; each is reached only when the previous one passes.
        return ActivityUtils.isEmotionGuideSupported()
                && MainModuleInterface.getInstance().getBoolean("im", "guide_chat_with_emotion_enabled", false)
                && FeatureSwitchInterface.getInstance().isSwitchOn("f_im_group_chat_guide_enable");
    }

    public static boolean isGroupCustomApnSoundEnabled() {
        // Reads ContactInterface's own boolean store first, and the ring feature switch only when
        // that key is true.
        return ContactInterface.getInstance().getBoolean("im_group_custom_apn_sound_enabled", false)
                && FeatureSwitchInterface.getInstance().isSwitchOn("f_im_group_ring_enable");
    }

    public static boolean isMessageFineCardForward() {
        return MainModuleInterface.getInstance().getBoolean("im", "message_fine_card_forward", false);
    }

    public static boolean isChatSafetyUeOpt() {
        return MainModuleInterface.getInstance().getBoolean("im", "chat_safety_ue_opt", false)
                && FeatureSwitchInterface.getInstance().isSwitchOn("f_switch_chat_security_ue_opt_enable");
    }

    public static boolean isProfileOnlySpecificOrg() {
        // Both sources are read into locals before they are combined, so both reads always happen
        // even when the first one is already true.
        boolean profileOnlySpecificOrg = ConfigInterface.getInstance().getBoolean(ConfigKey.PROFILE_ONLY_SPECIFIC_ORG_ANDROID, false);
        boolean profileOnlySpecificOrgV2 = GaeaConfigInterface.getInstance().getBoolean("contact", "profile_only_specific_org_v2_android", false, true);
        return profileOnlySpecificOrg || profileOnlySpecificOrgV2;
    }

    public static boolean isThumbIdInvalidCompEnabled() {
        return FeatureSwitchInterface.getInstance().isSwitchOn("f_thumb_id_invalid_comp_enable");
    }

    public static boolean isBurnChatOptimize() {
        return MainModuleInterface.getInstance().getBoolean("im", "burn_chat_optimize", false)
                && FeatureSwitchInterface.getInstance().isSwitchOn("f_burn_chat_optimize");
    }

    public static long getImageNeedCompressLimitSize() {
        // Returns a byte size that falls back to 1048576 when unset; a configured value is parsed
        // with 0 as the parser's fallback and then raised to the floor, so "100000" gives 153600
        // and "2000000" gives 2000000.
        String sizeStr = MainModuleInterface.getInstance().getString("im", "msg_image_need_compress_limit_size", "");
        if (!TextUtils.isEmpty(sizeStr)) {
            long size = NumberParser.parseLong(sizeStr, 0L);
            // configured value is never allowed below 150 KB
            return size < 153600L ? 153600L : size;
        }
        return 1048576L;
    }

    public static long getImageWithAttachmentLimitSize() {
        // Same shape as the compress limit but with a floor of 1048576 and a fallback of 3698688
        // when unset; "500000" gives 1048576.
        String sizeStr = MainModuleInterface.getInstance().getString("im", "msg_image_with_attachment_limit_size", "");
        if (!TextUtils.isEmpty(sizeStr)) {
            long size = NumberParser.parseLong(sizeStr, 0L);
            // configured value is never allowed below 1 MB
            return size < 1048576L ? 1048576L : size;
        }
        return 3698688L;
    }

    public static boolean isEnterpriseRedEnvelopeBannerTips() {
        return MainModuleInterface.getInstance().getBoolean("im", "enterprise_redenvelope_banner_tips", false)
                && FeatureSwitchInterface.getInstance().isSwitchOn("f_im_zxhb_mark_readed");
    }

    public static boolean isChatToolbarMenuEnabled() {
        return getGaeaImFlag("chat_toolbar_menu_android", true, true);
    }

    public static boolean isChatToolbarMenuMoreSticky() {
        return getGaeaImFlag("chat_toolbar_menu_more_sticky_android", true, false);
    }

    public static boolean isMultiLinkMsgEnabled() {
        return getGaeaImFlag("multi_link_msg_enable_android", false, true);
    }

    public static boolean isAudioPlaySensorDistanceOpt() {
        return getGaeaImFlag("audio_play_sensor_distance_opt_android", true, true);
    }

    public static boolean isVideoShootingLandscapeAdapt() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.VIDEO_SHOOTING_LANDSCAPE_ADAPT_ENABLE, true);
    }

    public static boolean isTaopaiCompositorDowngrade() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.TAOPAI_COMPOSITOR_DOWNGRADE, false);
    }

    public static int getForwardBatchSize() {
        // An empty string is parsed with 30 as the parser's fallback, and any result of zero or
        // below is replaced with 30, so "0" or "-5" give 30 while "50" gives 50.
        int size = NumberParser.parseInt(ConfigInterface.getInstance().getString(ConfigKey.FORWARD_BATCH_BATCHES_SIZE, ""), 30);
        return size <= 0 ? 30 : size;
    }

    public static boolean isDynamicEmotionEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.DYNAMIC_EMOTION, false);
    }

    public static boolean isAiSettingActivityV2() {
        return MainModuleInterface.getInstance().getBoolean("im", "ai_setting_activity_use_v2_android", false);
    }

    public static boolean isHomeAttendanceSwitchToDocGuide() {
        return getGaeaImFlag("home_attendance_switch2doc_guide_android", false, true);
    }

    public static boolean isRichTextEditorOfflineEnabled() {
        return getGaeaImFlag("enable_richtext_editor_offline_android", false, false);
    }

    public static boolean isChatListViewStackFromBottomOpt() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.CHAT_LISTVIEW_STACK_FROM_BOTTOM_OPT, false);
    }

    public static boolean isEduMsgAllShowReadEnabled(long orgId) {
        // Inverts an org-scoped disable key with a false default, so read receipts show for every
        // org unless that org has the disable key on.
        return !GaeaConfigInterface.getInstance().isEnabledForOrg(GaeaConfigKey.EDU_MSG_ALL_SHOW_READ_DISABLE, orgId, false);
    }

    public static boolean isGroupNoteInputEnabled(Conversation conversation) {
        // Edu groups get note input as soon as the edu-specific key is on, without the general key
        // or the type check below.
        if (EduGroupUtils.isEduGroup(conversation) && ConfigInterface.getInstance().getBoolean(ConfigKey.EDU_GROUP_NOTE_INPUT_ENABLE, false)) {
            return true;
        }
        // Otherwise the general key must be on, the conversation non-null, its type exactly 2, and
        // ConversationUtils must not mark notes as unsupported; checks run in that order and stop
        // at the first false.
        return ConfigInterface.getInstance().getBoolean(ConfigKey.GROUP_NOTE_INPUT_ENABLE, false) && conversation != null
                && 2 == conversation.type() && !ConversationUtils.isNoteUnsupported(conversation);
    }

    public static boolean isGroupNoteTextEnabled(Conversation conversation) {
        // The edu shortcut mirrors isGroupNoteInputEnabled, using the edu text key instead of the
        // edu input key.
        if (EduGroupUtils.isEduGroup(conversation) && ConfigInterface.getInstance().getBoolean(ConfigKey.EDU_GROUP_NOTE_TEXT_ENABLE, false)) {
            return true;
        }
        // Unlike note input, there is no general config key here: any non-null conversation of
        // type 2 that supports notes gets note text.
        return conversation != null && 2 == conversation.type() && !ConversationUtils.isNoteUnsupported(conversation);
    }

    public static boolean isGroupRoleFeatureEnabled() {
        // Global check with no conversation: the role-2 with-org key is read without an org scope
        // and defaults to true, so this returns true unless both keys are off.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.GROUP_ROLE_FEATURE_ENABLE, false)
                || GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.GROUP_ROLE2_WITH_ORG_FEATURE_ENABLE, true);
    }

    public static boolean isGroupRoleEnabled(Conversation conversation) {
        // The conversation-free role key is checked first; only when it is off does the
        // per-conversation role-2 logic run.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.GROUP_ROLE_FEATURE_ENABLE, false)
                || isGroupRole2Enabled(conversation);
    }

    public static boolean isGroupRole2Enabled(Conversation conversation) {
        // The org id is looked up before the edu check because both org-scoped branches need it.
        long orgId = ConversationUtils.getOrgId(conversation);
        if (EduGroupUtils.isEduGroup(conversation)) {
            // Edu groups use the edu key scoped to their org with a false default, and never fall
            // through to the with-org or no-org keys.
            return GaeaConfigInterface.getInstance().isEnabledForOrg(GaeaConfigKey.GROUP_ROLE2_EDU_FEATURE_ENABLE, orgId, false);
        }
        // Non-edu conversations with a positive org id use the with-org key scoped to that org,
        // defaulting to true; an org id of 0 or below falls to the no-org key, which also defaults
        // to true.
        if (orgId > 0L) {
            return GaeaConfigInterface.getInstance().isEnabledForOrg(GaeaConfigKey.GROUP_ROLE2_WITH_ORG_FEATURE_ENABLE, orgId, true);
        }
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.GROUP_ROLE2_NO_ORG_FEATURE_ENABLE, true);
    }

    public static boolean isConversationAliasEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.CONVERSATION_ALIAS, false);
    }

    public static boolean isTaskSupported() {
        return TaskInterface.getInstance().isTaskSupported();
    }

    public static boolean isLimitNotificationCount() {
        // Limits notifications only on multi-window devices; on other devices the "general" key is
        // not read and the result is false.
        return DeviceUtils.isMultiWindowDevice()
                && GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "general", "is_limit_notification_count", true);
    }

    public static boolean isRealmForwardAccurateRange() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.REALM_FORWARD_ACCURATE_RANGE, false);
    }

    public static boolean isMessageCardShowOpenSpaceFolder() {
        return GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "im", "message_card_show_open_space_folder_android",
                false);
    }

    public static boolean isMessageMenuShowOpenSpaceFolder() {
        return GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "im", "message_menu_show_open_space_folder_android",
                false);
    }

    public static boolean isShowCheckStatusReceivedFile() {
        return GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "im", "show_check_status_received_file_android", false);
    }

    public static boolean isGifSearchReplace() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.GIF_SEARCH_REPLACE, true);
    }

    public static boolean isOneImageUnifiedGuide() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.ONE_IMAGE_UNIFIED_GUIDE, true);
    }

    public static boolean isSearchRecommendGroupMemberV3() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.SEARCH_RECOMMEND_GROUP_MEMBER_V3, true);
    }

    public static boolean isNotifyManageEntrance() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.NOTIFY_MANAGE_ENTRANCE, false);
    }

    public static boolean isFuncAccountV3Notice() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.FUNC_ACCOUNT_V3_NOTICE, false);
    }

    public static boolean isFuncAccountV3Org() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.FUNC_ACCOUNT_V3_ORG, false);
    }

    public static boolean isFuncAccountV3OfflineWork() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.FUNC_ACCOUNT_V3_OFFLINE_WORK, false);
    }

    public static boolean isFuncAccountClosePushSysMsg() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.FUNC_ACCOUNT_CLOSE_PUSH_SYS_MSG, false);
    }

    public static boolean isNewMessageFavoriteSupport() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.NEW_MESSAGE_FAVORITE_SUPPORT_0422, false);
    }

    public static boolean isGroupRoleSysMsgCombine() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.GROUP_ROLE_SYS_MSG_COMBINE, false);
    }

    public static boolean isRedPacketMsgCanShield() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.RED_PACKET_MSG_CAN_SHIELD, false);
    }

    public static boolean isChatGroupManageBaikeEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.CHAT_GROUP_MANAGE_BAIKE_ENABLE, false);
    }

    public static boolean isChatMsgHistoryRecovery() {
        // Recovery counts as on whenever leave-encrypt-org history keeping is on; the dedicated
        // recovery key is read only when that is false.
        return isLeaveEncryptOrgKeepChatHistory()
                || GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.CHAT_MSG_HISTORY_RECOVERY, false);
    }

    public static boolean isLeaveEncryptOrgKeepChatHistory() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.LEAVE_ENCRYPT_ORG_KEEP_CHAT_HISTORY, false);
    }

    public static boolean isEnterChatPageHeightChangeFix() {
        // The first call decides the answer for the rest of the process; later calls return the
        // cached Boolean without asking GaeaConfigInterface again.
        if (enterChatPageHeightChangeFixCache == null) {
            enterChatPageHeightChangeFixCache = GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_ENTER_CHAT_PAGE_HEIGHT_CHANGE_FIX, false);
        }
        return enterChatPageHeightChangeFixCache;
    }

    public static boolean isGetFilePathFromUriOptimize() {
        return GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "im", "get_file_path_from_uri_optimize_android", false);
    }

    public static boolean isAlipayGroupSettingEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_ALIPAY_GROUP_SETTING_ENABLE, false);
    }

    public static boolean isGroupSettingsBotsCacheEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.CHAT_GROUP_SETTINGS_BOTS_CACHE_ENABLE, false);
    }

    public static boolean isFileExpiredEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.FILE_EXPIRED, false);
    }

    public static boolean isHomeAutolaunchGuideSessionHeader() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.HOME_AUTOLAUNCH_GUIDE_SESSION_HEADER_ENABLE, false);
    }

    public static boolean isMessageAuditEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_MESSAGE_AUDIT_ENABLE, false);
    }

    public static boolean isNewStreamRpcBatchProfile() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.ENABLE_NEW_STREAM_RPC_BATCH_PROFILE, false);
    }

    public static boolean isMailAttachmentTransferSnackbarMissing() {
        // Default is true, so this stays on unless config turns it off.
        return GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "im", "mail_attachment_transfer_snackbar_missing_android",
                true);
    }

    public static boolean isSearchUpgradeMsgRecallType() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.SEARCH_UPGRADE_MSG_RECALL_TYPE, true);
    }

    public static boolean isChatCloudDraftEnabled() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.IM_CHAT_CLOUD_DRAFT_ENABLE, false);
    }

    public static boolean isSelectEmotionDialogMultiSkin() {
        // Multi-skin support in SkinUtils is checked first; the gray key is read only on builds
        // that support multiple skins.
        return SkinUtils.isMultiSkinSupported() && GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "im",
                "select_emotion_dialog_multi_skin_gray_android", false);
    }

    public static boolean isMiniAppShareCardTypeV2() {
        return GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "im", "mini_app_share_card_type_v2_android", false);
    }

    public static boolean isMiniAppShareCardInCurrent() {
        return GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "im", "mini_app_share_card_in_current_android", true);
    }

    public static boolean isAndroid13AtFix() {
        // Needs ActivityUtils.isSdkAtLeast(32) and the "im" flag, which defaults to true, so on
        // qualifying devices the fix is on unless config disables it.
        return ActivityUtils.isSdkAtLeast(32) && getGaeaImFlag("is_android13_at_fix_android", true, true);
    }

    public static boolean isSpecialDevice() {
        return DeviceUtils.isSpecialDevice();
    }

    public static boolean isMeChatTips() {
        return getGaeaImFlag("me_chat_tips_android", true, false);
    }

    public static boolean isSearchIntentRecognize() {
        // Either intent-recognition key enables this and both default to true, so it is off only
        // when both are configured off.
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.SEARCH_ENABLE_INTENT_RECOGNIZE, true)
                || isSearchIntentRecognizeV2();
    }

    public static boolean isSearchIntentRecognizeV2() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.SEARCH_ENABLE_INTENT_RECOGNIZE_V2, true);
    }

    public static boolean isAddChatAppDingDoc() {
        return GaeaConfigInterface.getBooleanDefault(GaeaConfigInterface.getInstance(), "im", "enable_add_chat_app_ding_doc_android", false);
    }

    public static boolean isNotificationDesSupportMoreMsg() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.NOTIFICATION_DES_SUPPORT_MORE_MSG, false);
    }

    public static boolean isSearchFixVideoSearch() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.SEARCH_IS_FIX_VIDEO_SEARCH, true);
    }

    public static boolean isRichTextPicSupportForward() {
        // Needs the rich-text capability from DanmakuSupportChecker and the typed forward key; the
        // key is read only when the capability check passes.
        return DanmakuSupportChecker.isRichTextSupported()
                && GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.RICH_TEXT_PIC_SUPPORT_FORWARD, false);
    }

    public static boolean isAutoAudio2TextReminder() {
        return getGaeaImFlag("enable_auto_audio2text_reminder_android", false, true);
    }

    public static boolean isRemoveImageSensitiveInfo() {
        return GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.REMOVE_IMAGE_SENSITIVE_INFO, false);
    }

    public static boolean isMsgLayoutSettingFlutter() {
        return GaeaConfigInterface.getInstance().getBoolean("general", "enable_msg_layout_setting_flutter_android", false, true);
    }

    public static boolean isFixSafeGroupFilePreviewNoMenus() {
        return getGaeaImFlag("fix_safe_group_file_preview_no_menus_android", true, false);
    }

    public static boolean isCommonSwitchForImage() {
        // Every isCommonSwitchFor* method calls ImSwitchUtils.isCommonSwitchOn on each call, so
        // they always agree with one another but can differ from isCommonSwitchOnCached after the
        // switch changes.
        return ImSwitchUtils.isCommonSwitchOn();
    }

    public static boolean isCommonSwitchForPraise() {
        return ImSwitchUtils.isCommonSwitchOn();
    }

    public static boolean isCommonSwitchForCombineMsg() {
        return ImSwitchUtils.isCommonSwitchOn();
    }

    public static boolean isCommonSwitchForMsg() {
        return ImSwitchUtils.isCommonSwitchOn();
    }

    public static boolean isTextEmotion1031Enabled() {
        // Requires the full menu-header-tab condition before reading its own dated key.
        return isMenuHeaderTabEnabled() && getGaeaImFlag("text_emotion_enable_1031_android", false, true);
    }

    public static boolean isSecondarySessionFragmentRestoreFix() {
        return getImGrayBoolean("sencondary_session_fragment_restore_fix_android");
    }

    public static boolean isCategoryExpandEnabled() {
        return getGaeaImFlag("category_expand_enable_android", false, true);
    }

    public static boolean isCategoryExpandAnimEnabled() {
        // The animation needs expansion on and the disable key off; with the disable key at its
        // false default, the animation follows isCategoryExpandEnabled.
        return isCategoryExpandEnabled() && !getGaeaImFlag("category_expandable_anim_disable_android", false, true);
    }

    public static boolean isRuntimeUpgradeEnabled() {
        return RuntimeFlags.isRuntimeUpgradeEnabled();
    }

    public static boolean isTextEmotionSortEnabled() {
        // Four conditions in order: menu header tab, immerse container with new page, the dated
        // sort key, then the plain "text_emotion_sort" key; the first false one ends the check.
        return isMenuHeaderTabEnabled() && isImmerseContainerWithNewPage()
                && getGaeaImFlag("text_emotion_sort_1031_v2_android", false, true)
                && getGaeaImFlag("text_emotion_sort", false, true);
    }

    public static boolean isTopicLongClickTraceEnabled() {
        return getGaeaImFlag("topic_long_click_trace_enable_android", false, false);
    }

    public static boolean isTopicLongClickUiOpt() {
        return getGaeaImFlag("topic_long_click_ui_opt_android", false, true);
    }

    public static boolean isForwardPageNewUiV2() {
        return getGaeaImFlag("enable_forward_page_new_ui_v2_android", false, true);
    }

    public static boolean isSelectResultDialogShowV2() {
        return getGaeaImFlag("enable_select_result_dialog_show_v2_android", false, true);
    }

    public static boolean isForwardMailErrorEnabled() {
        return getGaeaImFlag("forwardmail_error_enable", false, true);
    }

    public static boolean isCommonSwitchOnCached() {
        // Lazily freezes the common switch on first use; unlike the isCommonSwitchFor* methods, it
        // does not see later changes to the switch.
        if (commonSwitchCache == null) {
            commonSwitchCache = ImSwitchUtils.isCommonSwitchOn();
        }
        return commonSwitchCache;
    }

    public static boolean isCommonSwitchForForward() {
        return ImSwitchUtils.isCommonSwitchOn();
    }

    public static boolean isCardHeightCacheEnabled() {
        return getGaeaImFlag("enable_card_height_cache_android", false, true);
    }

    public static boolean isCommonSwitchForProfile() {
        return ImSwitchUtils.isCommonSwitchOn();
    }

    public static boolean isRichTextTailDisabled() {
        return getImGrayBoolean("rich_text_tail_disable_android");
    }

    public static boolean isFixMsgCount1213() {
        return getImGrayBoolean("fix_msg_count_1213_android");
    }

    public static boolean isFixDingKitBarDocShowStatus() {
        return getImGrayBoolean("fix_dingkitbar_doc_show_status_android");
    }

    public static boolean isXiaomiBadgeOpt() {
        // The default is not fixed but comes from ImUtils.isXiaomiBadgeOptDefault, so with nothing
        // configured the result follows that helper.
        return getGaeaImFlag("xiaomi_badage_opt_android", ImUtils.isXiaomiBadgeOptDefault(), true);
    }

    public static boolean isEduClassGroupConversation(Conversation conversation) {
        return EduGroupUtils.isEduClassGroup(conversation);
    }

    public static boolean isCommonSwitchForMember() {
        return ImSwitchUtils.isCommonSwitchOn();
    }

    public static boolean isLegacyForwardEnabled() {
        // Returns true without reading any config, as does isLegacyFeatureEnabled.
        return true;
    }

    public static boolean isLegacyFeatureEnabled() {
        return true;
    }

    public static boolean isAggEntranceEnabled() {
        return getImGrayBoolean("agg_entrance_android");
    }

    public static boolean isBottomSheetV2Enabled() {
        return getImGrayBoolean("bottom_sheet_v2_android");
    }

    public static boolean isDocActionSheetEnabled() {
        return getImGrayBoolean("doc_action_sheet_android");
    }

    public static boolean isForwardBizTypeEnabled() {
        return getImGrayBoolean("forward_biz_type_android");
    }

    public static boolean isFuncTodoRedDotDisabled() {
        return getImGrayBoolean("func_todo_red_dot_android");
    }

    public static boolean isImServiceGroupSettingEnabled() {
        return getImGrayBoolean("im_service_group_setting_android");
    }

    public static boolean isMixLinkCardsEnabled() {
        return getImGrayBoolean("mix_link_cards_android");
    }

    public static boolean isNewForwardEnabled() {
        return getImGrayBoolean("new_forward_android");
    }

    public static boolean isPjiEnabled() {
        return getImGrayBoolean("pji_android");
    }

    public static boolean isRecipientsDialogEnabled() {
        return getImGrayBoolean("recipients_dialog_android");
    }

    public static boolean isShieldTipEnabled() {
        return getImGrayBoolean("shield_tip_android");
    }

    public static boolean isSmartGroupCapable() {
        // These three smart-group methods each read their own gray key and are independent of the
        // resource booleans used by isShowSmartGroup and isSmartGroupVisible.
        return getImGrayBoolean("smart_group_capable_android");
    }

    public static boolean isSmartGroupEnabled() {
        return getImGrayBoolean("smart_group_android");
    }

    public static boolean isSmartGroupSupported() {
        return getImGrayBoolean("smart_group_supported_android");
    }
}
