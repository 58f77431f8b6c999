/*
 * Lists the switches read through GaeaConfigInterface as enum constants, each binding a Module to
 * a key string. Every constant goes through the single two-argument constructor, which fixes
 * isConstant at false, and getDefBoolean returns null for all of them. So no key supplies its own
 * default or constant flag. A constant is passed to the GaeaConfigKey overloads of
 * IGaeaConfigMultiproc, which have no constant parameter of their own. Every constant uses GENERAL
 * or IM.
 */
package com.alibaba.android.dingtalk.config.base.constant;

/**
 * Named config switches: each is a module and a key, read through GaeaConfigInterface. The key is
 * the lower-case name; none is read as constant and none declares its own default.
 */
public enum GaeaConfigKey {
    /**
     * Constants are sorted by name in ASCII order, which is why the GROUP_ROLE2_ keys come before
     * GROUP_ROLE_FEATURE_ENABLE ('2' sorts before '_'). Inserting a constant shifts ordinal() for
     * every later one, so name() or getValue() is the stable identifier.
     */
    AUDIO_MAGICIAN_USE_COMMON_OPT(Module.GENERAL, "audio_magician_use_common_opt"),
    AUDIO_RECORD_FILE_CREATE_OPT(Module.GENERAL, "audio_record_file_create_opt"),
    /**
     * AUDIO_REPORT_PCM_AMPLITUDE_CONFIG and AUDIO_REPORT_PCM_AMPLITUDE_ENABLE are two separate
     * keys in the general module, and each names its own value.
     */
    AUDIO_REPORT_PCM_AMPLITUDE_CONFIG(Module.GENERAL, "audio_report_pcm_amplitude_config"),
    AUDIO_REPORT_PCM_AMPLITUDE_ENABLE(Module.GENERAL, "audio_report_pcm_amplitude_enable"),
    CHAT_GROUP_MANAGE_BAIKE_ENABLE(Module.IM, "chat_group_manage_baike_enable"),
    CHAT_GROUP_SETTINGS_BOTS_CACHE_ENABLE(Module.IM, "chat_group_settings_bots_cache_enable"),
    CHAT_MSG_HISTORY_RECOVERY(Module.IM, "chat_msg_history_recovery"),
    CHAT_SCENE_ANIMATOR_ENABLE(Module.IM, "chat_scene_animator_enable"),
    CONVERSATION_ALIAS(Module.IM, "conversation_alias"),
    DING_CARD_TOPIC_CORNER_FIX(Module.IM, "ding_card_topic_corner_fix"),
    /**
     * DISABLE_PHONE_SMS_DING and DOWNGRADE_DISABLE_PHONE_SMS_DING are distinct keys, so their
     * values are set and read independently.
     */
    DISABLE_PHONE_SMS_DING(Module.IM, "disable_phone_sms_ding"),
    DORAEMON_LIFECYCLE_OPT(Module.GENERAL, "doraemon_lifecycle_opt"),
    DOWNGRADE_DISABLE_PHONE_SMS_DING(Module.IM, "downgrade_disable_phone_sms_ding"),
    EDU_MSG_ALL_SHOW_READ_DISABLE(Module.IM, "edu_msg_all_show_read_disable"),
    ENABLE_CLOSE_CACHED_INPUT_STREAM(Module.GENERAL, "enable_close_cached_input_stream"),
    ENABLE_INIT_WATCH_SERVICE(Module.GENERAL, "enable_init_watch_service"),
    ENABLE_NEST_BASE_FEATURE_ANDROID(Module.GENERAL, "enable_nest_base_feature_android"),
    /**
     * Some ENABLE_ keys are in im and others in general, so the prefix does not tell the module.
     * Check the first constructor argument instead.
     */
    ENABLE_NEW_STREAM_RPC_BATCH_PROFILE(Module.IM, "enable_new_stream_rpc_batch_profile"),
    ENABLE_PC_STATE_FEATURE_ANDROID(Module.IM, "enable_pc_state_feature_android"),
    ENABLE_SETTING_V3_LAYOUT(Module.IM, "enable_setting_v3_layout"),
    ENABLE_SLASH_COMMAND_FEATURE_ANDROID(Module.IM, "enable_slash_command_feature_android"),
    ENABLE_VIDEO_PLAYER_CACHE_KEY(Module.GENERAL, "enable_video_player_cache_key"),
    ENTERPRISE_GROUP_EXTRA_INVITE_ENABLE(Module.IM, "enterprise_group_extra_invite_enable"),
    EXCLUSIVE_CUSTOM_PROTOCOL_ENABLE(Module.GENERAL, "exclusive_custom_protocol_enable"),
    EXCLUSIVE_PACKAGE_DT_UPGRADE_ENABLE(Module.GENERAL, "exclusive_package_dt_upgrade_enable"),
    EXCLUSIVE_STRATEGY_CENTER_ENABLE(Module.GENERAL, "exclusive_strategy_center_enable"),
    FILE_EXPIRED(Module.IM, "file_expired"),
    FIX_CACHE_NOT_INITIALIZED_ANR(Module.GENERAL, "fix_cache_not_initialized_anr"),
    FLUTTER_STATISTIC_ENABLED(Module.GENERAL, "flutter_statistic_enabled"),
    FUNC_ACCOUNT_CLOSE_PUSH_SYS_MSG(Module.IM, "func_account_close_push_sys_msg"),
    FUNC_ACCOUNT_V3_NOTICE(Module.IM, "func_account_v3_notice"),
    FUNC_ACCOUNT_V3_OFFLINE_WORK(Module.IM, "func_account_v3_offline_work"),
    FUNC_ACCOUNT_V3_ORG(Module.IM, "func_account_v3_org"),
    GENERAL_ALERT_NOTIFICATION_UPGRADE(Module.GENERAL, "general_alert_notification_upgrade"),
    GENERAL_BASIC_SPLASH_ENABLE(Module.GENERAL, "general_basic_splash_enable"),
    GENERAL_NEW_UNIFY_POPUP_WINDOW(Module.GENERAL, "general_new_unify_popup_window"),
    GENERAL_OPERATE_SPLASH_FOR_ALI_STAFF_ENABLE(Module.GENERAL, "general_operate_splash_for_ali_staff_enable"),
    GIF_SEARCH_REPLACE(Module.IM, "gif_search_replace"),
    GROUP_ROLE2_EDU_FEATURE_ENABLE(Module.IM, "group_role2_edu_feature_enable"),
    GROUP_ROLE2_NO_ORG_FEATURE_ENABLE(Module.IM, "group_role2_no_org_feature_enable"),
    GROUP_ROLE2_WITH_ORG_FEATURE_ENABLE(Module.IM, "group_role2_with_org_feature_enable"),
    GROUP_ROLE_FEATURE_ENABLE(Module.IM, "group_role_feature_enable"),
    GROUP_ROLE_SYS_MSG_COMBINE(Module.IM, "group_role_sys_msg_combine"),
    HEADER_DOC_BADGE(Module.IM, "header_doc_badge"),
    HOME_AUTOLAUNCH_GUIDE_SESSION_HEADER_ENABLE(Module.IM, "home_autolaunch_guide_session_header_enable"),
    IM_ALIPAY_GROUP_SETTING_ENABLE(Module.IM, "im_alipay_group_setting_enable"),
    IM_CHAT_CLOUD_DRAFT_ENABLE(Module.IM, "im_chat_cloud_draft_enable"),
    IM_CHAT_ENABLE_CHECK_DARK_THEME(Module.IM, "im_chat_enable_check_dark_theme"),
    IM_CHAT_ENABLE_FIX_DARK_THEME(Module.IM, "im_chat_enable_fix_dark_theme"),
    IM_COOPERATION_ADD_MEMBER(Module.IM, "im_cooperation_add_member"),
    IM_DINGTALK_X_INTERACTIVE_CARD_STROKE_UPDATE_ENABLE(Module.IM, "im_dingtalk_x_interactive_card_stroke_update_enable"),
    IM_EMOTION_REPLY_FAIL_NOTICE(Module.IM, "im_emotion_reply_fail_notice"),
    IM_ENTER_CHAT_PAGE_HEIGHT_CHANGE_FIX(Module.IM, "im_enter_chat_page_height_change_fix"),
    IM_ENTER_GROUP_SECURITY(Module.IM, "im_enter_group_security"),
    IM_FILE_PLACEHOLDER_ENABLE(Module.IM, "im_file_placeholder_enable"),
    IM_IMAGE_AND_VIDEO_SEND_LIMIT_OPT_ENABLE(Module.IM, "im_image_and_video_send_limit_opt_enable"),
    IM_MESSAGE_AUDIT_ENABLE(Module.IM, "im_message_audit_enable"),
    IM_NOTIFICATION_SETTING_V2(Module.IM, "im_notification_setting_v2"),
    IM_RICH_TEXT_ENTRANCE_OPT_ENABLE(Module.IM, "im_rich_text_entrance_opt_enable"),
    IM_SYSTEM_SHARE_TO_DINGTALK_OPT(Module.IM, "im_system_share_to_dingtalk_opt"),
    IS_RECALL_MSG_REPLY_MSG_OPT(Module.IM, "is_recall_msg_reply_msg_opt"),
    KEY_ENABLE_ORG_WIKI_SWITCH(Module.IM, "key_enable_org_wiki_switch"),
    LAUNCH_ICON_INDUSTRY_ORIENTED_ENABLE_V2(Module.GENERAL, "launch_icon_industry_oriented_enable_v2"),
    LEARN_TAB_ALL_OPEN(Module.GENERAL, "learn_tab_all_open"),
    LEAVE_ENCRYPT_ORG_KEEP_CHAT_HISTORY(Module.IM, "leave_encrypt_org_keep_chat_history"),
    LONG_TEXT_TRANSFER_TO_DOC(Module.IM, "long_text_transfer_to_doc"),
    MSG_3_COLOR_ENABLE(Module.IM, "msg_3_color_enable"),
    MSG_VOA_ENABLE(Module.IM, "msg_voa_enable"),
    MULTI_DEVICE_LOGIN_ENABLE(Module.GENERAL, "multi_device_login_enable"),
    NEW_CREATE_GROUP_AND_COOL_APP(Module.IM, "new_create_group_and_cool_app"),
    NEW_MESSAGE_FAVORITE_SUPPORT_0422(Module.IM, "new_message_favorite_support_0422"),
    NEW_UI_COOPERATE_POPUP_WINDOW(Module.GENERAL, "new_ui_cooperate_popup_window"),
    NOTIFICATION_DES_SUPPORT_MORE_MSG(Module.IM, "notification_des_support_more_msg"),
    NOTIFY_MANAGE_ENTRANCE(Module.IM, "notify_manage_entrance"),
    ONE_IMAGE_UNIFIED_GUIDE(Module.IM, "one_image_unified_guide"),
    ONLINE_CLASSROOM_OFFLINE(Module.IM, "online_classroom_offline"),
    OPUS_RECORD_AUDIO_SOURCE_CONFIG(Module.GENERAL, "opus_record_audio_source_config"),
    PHOTO_OBJECT_EQUALS_OPT(Module.IM, "photo_object_equals_opt"),
    REALM_ENABLE_OA_COMPENSATE(Module.GENERAL, "realm_enable_oa_compensate"),
    REALM_FORWARD_ACCURATE_RANGE(Module.IM, "realm_forward_accurate_range"),
    REALM_GLOBAL_WATERMARK_IM_ONTOP_ENABLE(Module.GENERAL, "realm_global_watermark_im_ontop_enable"),
    REALM_IM_HEADER_ORGNAME_ENABLE(Module.GENERAL, "realm_im_header_orgname_enable"),
    REALM_VOICE_ASSISTANT_ENABLE(Module.IM, "realm_voice_assistant_enable"),
    RED_PACKET_MSG_CAN_SHIELD(Module.IM, "red_packet_msg_can_shield"),
    REMOVE_IMAGE_SENSITIVE_INFO(Module.IM, "remove_image_sensitive_info"),
    REPLY_PART_OF_TEXT(Module.IM, "reply_part_of_text"),
    RESUME_REQUEST_ASYNC_ENABLE(Module.GENERAL, "resume_request_async_enable"),
    RICH_TEXT_AT_ENABLE(Module.IM, "rich_text_at_enable"),
    RICH_TEXT_PIC_SUPPORT_FORWARD(Module.IM, "rich_text_pic_support_forward"),
    /**
     * SEARCH_ENABLE_INTENT_RECOGNIZE and its _V2 share no key string, so moving a reader from one
     * to the other changes which value it sees.
     */
    SEARCH_ENABLE_INTENT_RECOGNIZE(Module.IM, "search_enable_intent_recognize"),
    SEARCH_ENABLE_INTENT_RECOGNIZE_V2(Module.IM, "search_enable_intent_recognize_v2"),
    SEARCH_IS_FIX_VIDEO_SEARCH(Module.IM, "search_is_fix_video_search"),
    SEARCH_RECOMMEND_GROUP_MEMBER_V3(Module.IM, "search_recommend_group_member_v3"),
    SEARCH_UPGRADE_MSG_RECALL_TYPE(Module.IM, "search_upgrade_msg_recall_type"),
    /**
     * Seven versioned keys, from the unsuffixed one through _V7, each a separate value in the
     * general module. A further version needs a new constant, not a change to these.
     */
    SEPARATE_DB_HASH_UPGRADE_CONFIG(Module.GENERAL, "separate_db_hash_upgrade_config"),
    SEPARATE_DB_HASH_UPGRADE_CONFIG_V2(Module.GENERAL, "separate_db_hash_upgrade_config_v2"),
    SEPARATE_DB_HASH_UPGRADE_CONFIG_V3(Module.GENERAL, "separate_db_hash_upgrade_config_v3"),
    SEPARATE_DB_HASH_UPGRADE_CONFIG_V4(Module.GENERAL, "separate_db_hash_upgrade_config_v4"),
    SEPARATE_DB_HASH_UPGRADE_CONFIG_V5(Module.GENERAL, "separate_db_hash_upgrade_config_v5"),
    SEPARATE_DB_HASH_UPGRADE_CONFIG_V6(Module.GENERAL, "separate_db_hash_upgrade_config_v6"),
    SEPARATE_DB_HASH_UPGRADE_CONFIG_V7(Module.GENERAL, "separate_db_hash_upgrade_config_v7"),
    SPLASH_FULL_SCREEN_IMMERSIVE_ENABLE(Module.GENERAL, "splash_full_screen_immersive_enable"),
    SPLASH_TYPE_FULLSCREEN_ENABLE(Module.GENERAL, "splash_type_fullscreen_enable"),
    SUPPORT_MORE_MSG_TOPIC(Module.IM, "support_more_msg_topic"),
    TAOPAI_COMPOSITOR_DOWNGRADE(Module.IM, "taopai_compositor_downgrade"),
    TEACH_TAB_RED_DOT(Module.GENERAL, "teach_tab_red_dot"),
    /**
     * Last constant: the semicolon closes the list, so new constants go before it in name order.
     */
    TRACK_PORTAL_ENABLE_V3(Module.GENERAL, "track_portal_enable_v3");

    /**
     * The module half of the address. No constant here uses HOLMES.
     */
    private final Module model;
    /**
     * The key string, equal to the lower-case constant name, for example "file_expired" for
     * FILE_EXPIRED. Together with model, it names one config entry.
     */
    private final String value;
    private final boolean isConstant;

    /**
     * The only constructor takes no constant flag and no default, so every constant gets
     * isConstant false and declares no default of its own.
     */
    GaeaConfigKey(Module model, String value) {
        this.model = model;
        this.value = value;
        this.isConstant = false;
    }

    /** The key within the module. */
    public String getValue() {
        return value;
    }

    /**
     * False for every constant, so a caller that branches on it always takes the live-read path.
     */
    public boolean isConstant() {
        return isConstant;
    }

    /**
     * getModel().getValue() gives the module string, for example "im" for CONVERSATION_ALIAS.
     */
    public Module getModel() {
        return model;
    }

    /** The default the key declares, or null when the caller's default applies. */
    public Boolean getDefBoolean() {
        // Null for every constant, so the caller's own default applies. The result is a boxed
        // Boolean, and unboxing it without a null check would throw NullPointerException.
        return null;
    }
}
