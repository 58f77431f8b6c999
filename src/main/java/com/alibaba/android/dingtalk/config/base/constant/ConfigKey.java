/*
 * Binds each switch of the older interface to a module and a key string, both fixed at
 * construction and read back through getters. Unlike GaeaConfigKey, it carries no constant flag
 * and no default, and it exposes the key under two getter names.
 */
package com.alibaba.android.dingtalk.config.base.constant;

/**
 * Keys of the older config interface (ConfigInterface): each is a module and a key; the key is the
 * lower-case name.
 */
public enum ConfigKey {
    ADD_MEMBER_NO_LOCAL_CONTACT_FOR_COOPERATION_GROUP_ENABLE(Module.IM, "add_member_no_local_contact_for_cooperation_group_enable"),
    ADD_MEMBER_OUTSIDE_FOR_COOPERATION_GROUP_ENABLE(Module.IM, "add_member_outside_for_cooperation_group_enable"),
    AUDIO_MAGICIAN_RESET_ENABLE(Module.GENERAL, "audio_magician_reset_enable"),
    CHAT_LISTVIEW_STACK_FROM_BOTTOM_OPT(Module.IM, "chat_listview_stack_from_bottom_opt"),
    CHECK_LOGIN_WHEN_3RD_PARTY_AUTH(Module.IM, "check_login_when_3rd_party_auth"),
    CLEAR_COMMON_RESPONSE_ATMAP(Module.IM, "clear_common_response_atmap"),
    CREATE_COOPERATION_GROUP_ENABLE(Module.IM, "create_cooperation_group_enable"),
    DORAEMON_FL_DELAYCLOSE_OPT(Module.GENERAL, "doraemon_fl_delayclose_opt"),
    DRAG_ENABLED(Module.IM, "drag_enabled"),
    DYNAMIC_EMOTION(Module.IM, "dynamic_emotion"),
    EDU_GROUP_NOTE_INPUT_ENABLE(Module.IM, "edu_group_note_input_enable"),
    EDU_GROUP_NOTE_TEXT_ENABLE(Module.IM, "edu_group_note_text_enable"),
    EMOTION_LOAD_BY_URL(Module.IM, "emotion_load_by_url"),
    EMOTION_REPLY_OPT(Module.IM, "emotion_reply_opt"),
    /**
     * ENABLE_CUSTOM_HOME_HEADER and its _V2 are separate key strings, so each names its own value.
     * The same holds for MARKDOWN_BUBBLE_BTN against FEATURE_MARKDOWN_BUBBLE_BTN, and for
     * ME_CHAT_OWNER_FLAG against FEATURE_ME_CHAT_OWNER_FLAG.
     */
    ENABLE_CUSTOM_HOME_HEADER(Module.GENERAL, "enable_custom_home_header"),
    ENABLE_CUSTOM_HOME_HEADER_V2(Module.GENERAL, "enable_custom_home_header_v2"),
    EXCLUSIVE_TRAIL_TIP_ENABLE(Module.IM, "exclusive_trail_tip_enable"),
    FEATURE_MARKDOWN_BUBBLE_BTN(Module.IM, "feature_markdown_bubble_btn"),
    FEATURE_ME_CHAT_OWNER_FLAG(Module.IM, "feature_me_chat_owner_flag"),
    FORWARD_BATCH_BATCHES_SIZE(Module.IM, "forward_batch_batches_size"),
    GROUP_CONVERSATION_HIDE_MAIN_ORGNAME(Module.IM, "group_conversation_hide_main_orgname"),
    GROUP_NOTE_INPUT_ENABLE(Module.IM, "group_note_input_enable"),
    HTTP_REQUEST_APPEND_REQUEST_PARAM(Module.GENERAL, "http_request_append_request_param"),
    INTERNAL_CONF(Module.GENERAL, "internal_conf"),
    IM_BIZ_TYPE_TAG_ENABLE(Module.IM, "im_biz_type_tag_enable"),
    IM_TOP_INTERACTION_RED_PACKET(Module.IM, "im_top_interaction_red_packet"),
    LINKMIC_SWITCH_ANDROID(Module.GENERAL, "linkmic_switch_android"),
    LINK_MIC_AUTO_AGREE(Module.GENERAL, "link_mic_auto_agree"),
    LIVE_ENABLE_USE_VIDEO_KIT_WIDGET(Module.GENERAL, "live_enable_use_video_kit_widget"),
    MANAGE_ADD_FRIENDS_ENABLED(Module.IM, "manage_add_friends_enabled"),
    MARKDOWN_BUBBLE_BTN(Module.IM, "markdown_bubble_btn"),
    ME_CHAT_OWNER_FLAG(Module.IM, "me_chat_owner_flag"),
    OS_VERSION_FOR_DYNAMIC_GRID_NINE(Module.IM, "os_version_for_dynamic_grid_nine"),
    PICTURE_CHOOSE_USE_ALUBM_V2(Module.IM, "picture_choose_use_alubm_v2"),
    PROFILE_ONLY_SPECIFIC_ORG_ANDROID(Module.IM, "profile_only_specific_org_android"),
    SCREEN_SHOT_SHARE(Module.IM, "screen_shot_share"),
    TAOPAI_SDK_FULL_SCREEN_OPT(Module.IM, "taopai_sdk_full_screen_opt"),
    TAOPAI_SDK_UPGRADE_FOR_SHOOTING_ENABLE(Module.IM, "taopai_sdk_upgrade_for_shooting_enable"),
    TRANSACTION_TOO_LARGE_EXCEPTION_AVOID(Module.IM, "transaction_too_large_exception_avoid"),
    VIDEO_PLAY_PAGE_SLIDE(Module.GENERAL, "video_play_page_slide"),
    VIDEO_SHOOTING_LANDSCAPE_ADAPT_ENABLE(Module.IM, "video_shooting_landscape_adapt_enable"),
    VIDEO_SHOOTING_VIDEO_CONFIG_OBJECT(Module.IM, "video_shooting_video_config_object"),
    VIDEO_SHOOTING_VIDEO_PIXELS_RECORD_LEVEL(Module.IM, "video_shooting_video_pixels_record_level"),
    /**
     * The semicolon closes the constant list, so a new constant goes before it, with a comma after
     * the one that is last now.
     */
    WELCOME_COLLEAGUE(Module.IM, "welcome_colleague");

    /**
     * Final and set only by the constructor, so a constant's module never changes.
     * Module.IM.getValue() gives "im" and Module.GENERAL.getValue() gives "general".
     */
    private final Module module;
    private final String key;

    /**
     * Enum constructors are implicitly private, so the listed constants are the only instances.
     */
    ConfigKey(Module module, String key) {
        this.module = module;
        this.key = key;
    }

    /**
     * Named getModule here, while GaeaConfigKey names the same role getModel.
     */
    public Module getModule() {
        return module;
    }

    /**
     * getKey and getValue both return this one field, so for DRAG_ENABLED each yields
     * "drag_enabled". Either may be called, and editing the string changes what both return.
     */
    public String getKey() {
        return key;
    }

    /** The key within the module. */
    public String getValue() {
        return key;
    }
}
