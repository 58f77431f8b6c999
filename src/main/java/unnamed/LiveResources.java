/*
 * Maps R ids for the live screens into nested classes by resource type, with several classes for
 * some types. Colors are in ColorResources and color, dimensions in DimenResources, Dimens and
 * dimen, drawables in DrawableResources and drawable. Ids are in IdResources, Ids and id, layouts
 * in LayoutResources, Layouts and layout, strings in StringResources and string, animations in
 * anim. Each constant holds the same int as the R field it names, so a name found in two classes
 * is one resource and a missing R entry stops compilation. Every class has a private constructor
 * and only static fields.
 */
package unnamed;

/** Resource ids (from {@link R}) of the live screens, under the names the live code uses. */
public final class LiveResources {

    /**
     * Never instantiated; every field is reached statically.
     */
    private LiveResources() {
    }

    /**
     * R.color ids. text_color_white, ui_common_level1_white_text_color and
     * ui_common_theme_text_color are also in color below with equal values.
     */
    public static final class ColorResources {
        private ColorResources() {
        }

        public static final int color_20_white = R.color.color_20_white;
        public static final int live_link_mic_background = R.color.live_link_mic_background;
        public static final int live_tip_popup_bg_color_dark = R.color.live_tip_popup_bg_color_dark;
        public static final int live_tip_popup_shadow_color_dark = R.color.live_tip_popup_shadow_color_dark;
        public static final int selector_live_beauty = R.color.selector_live_beauty;
        public static final int text_color_white = R.color.text_color_white;
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_level1_white_text_color = R.color.ui_common_level1_white_text_color;
        public static final int ui_common_theme_bg_color = R.color.ui_common_theme_bg_color;
        public static final int ui_common_theme_text_color = R.color.ui_common_theme_text_color;
    }

    /**
     * DimenResources, Dimens and dimen all read R.dimen, so the class a dimension sits in does not
     * change its value. Each holds a resource id that must be resolved through Resources to get a
     * size.
     */
    public static final class DimenResources {
        private DimenResources() {
        }

        public static final int live_bottom_control_margin_bottom = R.dimen.live_bottom_control_margin_bottom;
    }

    /**
     * Names pair by suffix. live_common_left_right_margin and live_title_left_right_margin each
     * have _landscape and _portrait, while the two top margins have one orientation each.
     */
    public static final class Dimens {
        private Dimens() {
        }

        public static final int live_common_left_right_margin_landscape = R.dimen.live_common_left_right_margin_landscape;
        public static final int live_common_left_right_margin_portrait = R.dimen.live_common_left_right_margin_portrait;
        public static final int live_common_top_margin_landscape = R.dimen.live_common_top_margin_landscape;
        public static final int live_title_left_right_margin_landscape = R.dimen.live_title_left_right_margin_landscape;
        public static final int live_title_left_right_margin_portrait = R.dimen.live_title_left_right_margin_portrait;
        public static final int live_top_hint_margin_landscape = R.dimen.live_top_hint_margin_landscape;
        public static final int live_top_margin_to_status_bar_portrait = R.dimen.live_top_margin_to_status_bar_portrait;
    }

    /**
     * R.drawable ids. live_common_bg here equals live_common_bg in LiveR.drawable and
     * LiveResourceIds.drawable.
     */
    public static final class DrawableResources {
        private DrawableResources() {
        }

        public static final int conf_projection_waring = R.drawable.conf_projection_waring;
        public static final int live_common_bg = R.drawable.live_common_bg;
        public static final int live_icon_link_mic_idle = R.drawable.live_icon_link_mic_idle;
        public static final int live_icon_link_mic_linking = R.drawable.live_icon_link_mic_linking;
        public static final int live_permission_create_team = R.drawable.live_permission_create_team;
        public static final int live_permission_org_certification = R.drawable.live_permission_org_certification;
        public static final int live_permission_personal_certification = R.drawable.live_permission_personal_certification;
    }

    /**
     * R.id ids. tv_title is also in Ids and id, and tv_beauty, tv_camera and view_red_dot are also
     * in id. A shared name is one id, so a view lookup gives the same result through either class.
     */
    public static final class IdResources {
        private IdResources() {
        }

        public static final int allow_audience_share_toggle = R.id.allow_audience_share_toggle;
        public static final int audience_share_layout = R.id.audience_share_layout;
        public static final int avatar = R.id.avatar;
        public static final int disable_thumb_up_btn = R.id.disable_thumb_up_btn;
        public static final int icon_beauty = R.id.icon_beauty;
        public static final int icon_camera = R.id.icon_camera;
        public static final int icon_mic = R.id.icon_mic;
        public static final int icon_switch_camera = R.id.icon_switch_camera;
        public static final int stub_red_dot = R.id.stub_red_dot;
        public static final int tv_accept = R.id.tv_accept;
        public static final int tv_all_user = R.id.tv_all_user;
        public static final int tv_beauty = R.id.tv_beauty;
        public static final int tv_camera = R.id.tv_camera;
        public static final int tv_icon = R.id.tv_icon;
        public static final int tv_link_mic_tips = R.id.tv_link_mic_tips;
        public static final int tv_member_only = R.id.tv_member_only;
        public static final int tv_mic = R.id.tv_mic;
        public static final int tv_reject = R.id.tv_reject;
        public static final int tv_switch_camera = R.id.tv_switch_camera;
        public static final int tv_title = R.id.tv_title;
        public static final int video_container = R.id.video_container;
        public static final int video_shadow = R.id.video_shadow;
        public static final int view_permission = R.id.view_permission;
        public static final int view_permission_layout = R.id.view_permission_layout;
        public static final int view_red_dot = R.id.view_red_dot;
    }

    /**
     * Also R.id. iv_back and tv_title repeat in id, and tv_title in IdResources too, all with the
     * same value.
     */
    public static final class Ids {
        private Ids() {
        }

        public static final int barrage_action_container = R.id.barrage_action_container;
        public static final int bottom_container = R.id.bottom_container;
        public static final int bottom_right_action_container = R.id.bottom_right_action_container;
        public static final int edit = R.id.edit;
        public static final int empty = R.id.empty;
        public static final int iv_back = R.id.iv_back;
        public static final int layout_empty = R.id.layout_empty;
        public static final int layout_input = R.id.layout_input;
        public static final int list_view = R.id.list_view;
        public static final int stub_barrage_list = R.id.stub_barrage_list;
        public static final int stub_favor = R.id.stub_favor;
        public static final int stub_input_panel = R.id.stub_input_panel;
        public static final int top_container = R.id.top_container;
        public static final int tv_send = R.id.tv_send;
        public static final int tv_share = R.id.tv_share;
        public static final int tv_tips = R.id.tv_tips;
        public static final int tv_title = R.id.tv_title;
        public static final int v_barrage_container = R.id.v_barrage_container;
        public static final int view_top_background = R.id.view_top_background;
        /**
         * The setting-row ids from here down are plain R.id entries like the rest; their place in
         * the list has no effect.
         */
        public static final int layout_group_live_setting = R.id.layout_group_live_setting;
        public static final int layout_uniform_live_setting = R.id.layout_uniform_live_setting;
        public static final int view_share_setting = R.id.view_share_setting;
        public static final int view_segment_clarity = R.id.view_segment_clarity;
        public static final int view_save_replay = R.id.view_save_replay;
        public static final int view_disable_praise = R.id.view_disable_praise;
        public static final int view_comment_setting = R.id.view_comment_setting;
        public static final int view_comment_sync_setting = R.id.view_comment_sync_setting;
        public static final int layout_clarity = R.id.layout_clarity;
        public static final int view_allow_link_mic = R.id.view_allow_link_mic;
        public static final int view_water_mask_setting = R.id.view_water_mask_setting;
        public static final int view_live_rights = R.id.view_live_rights;
    }

    /**
     * R.layout ids. LayoutResources, Layouts and layout share no names, so each layout is reached
     * through exactly one of them.
     */
    public static final class LayoutResources {
        private LayoutResources() {
        }

        public static final int anchor_more_menu_item = R.layout.anchor_more_menu_item;
        public static final int dialog_linkmic_fans_handle3 = R.layout.dialog_linkmic_fans_handle3;
        public static final int item_anchor_bottom_control = R.layout.item_anchor_bottom_control;
        public static final int live_item_functions = R.layout.live_item_functions;
        public static final int live_item_functions_text = R.layout.live_item_functions_text;
        public static final int live_layout_functions_widget = R.layout.live_layout_functions_widget;
    }

    public static final class Layouts {
        private Layouts() {
        }

        public static final int activity_live_public_webview = R.layout.activity_live_public_webview;
        public static final int activity_public_live = R.layout.activity_public_live;
        public static final int fragment_live_replay_list = R.layout.fragment_live_replay_list;
    }

    /**
     * R.string ids. Many repeat in string below with equal values: cancel, dt_common_cancel,
     * dt_common_end, dt_common_i_know, XDS_Smile, XDS_SmileBeauty, dt_live_comment_disable_tips,
     * both dt_live_link_close_camera tips, dt_live_top_question_anchor, dt_lv_stop_live and
     * icon_connection.
     */
    public static final class StringResources {
        private StringResources() {
        }

        public static final int XDS_Mute2 = R.string.XDS_Mute2;
        public static final int XDS_Smile = R.string.XDS_Smile;
        public static final int XDS_SmileBeauty = R.string.XDS_SmileBeauty;
        public static final int XDS_Star_tVideo = R.string.XDS_Star_tVideo;
        public static final int XDS_StopVideo = R.string.XDS_StopVideo;
        public static final int XDS_UnMute2 = R.string.XDS_UnMute2;
        public static final int and_share_from = R.string.and_share_from;
        /**
         * cancel and dt_common_cancel are two R entries with different names, so their ids differ.
         */
        public static final int cancel = R.string.cancel;
        public static final int dt_common_cancel = R.string.dt_common_cancel;
        public static final int dt_common_continue = R.string.dt_common_continue;
        public static final int dt_common_do_not_prompts_again = R.string.dt_common_do_not_prompts_again;
        public static final int dt_common_end = R.string.dt_common_end;
        public static final int dt_common_error_no_permission = R.string.dt_common_error_no_permission;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
        public static final int dt_common_video_to_text = R.string.dt_common_video_to_text;
        public static final int dt_flash_minutes_live_convert_ing_tip = R.string.dt_flash_minutes_live_convert_ing_tip;
        public static final int dt_flash_minutes_live_convert_success_tip = R.string.dt_flash_minutes_live_convert_success_tip;
        public static final int dt_flash_minutes_request_fail = R.string.dt_flash_minutes_request_fail;
        public static final int dt_live_all_function_tip = R.string.dt_live_all_function_tip;
        /**
         * These three link-mic strings are also in LiveR.string, with the same values.
         */
        public static final int dt_live_anchor_cannot_linkmic = R.string.dt_live_anchor_cannot_linkmic;
        public static final int dt_live_anchor_link_mic_version_low_unsupport = R.string.dt_live_anchor_link_mic_version_low_unsupport;
        public static final int dt_live_anchor_not_allow_apply_link_mic = R.string.dt_live_anchor_not_allow_apply_link_mic;
        public static final int dt_live_beauty_off = R.string.dt_live_beauty_off;
        public static final int dt_live_beauty_on = R.string.dt_live_beauty_on;
        public static final int dt_live_become_main_screen_hint = R.string.dt_live_become_main_screen_hint;
        public static final int dt_live_bg_play_disable_projection = R.string.dt_live_bg_play_disable_projection;
        public static final int dt_live_cancel_mute = R.string.dt_live_cancel_mute;
        public static final int dt_live_cannot_full_fill_screen = R.string.dt_live_cannot_full_fill_screen;
        public static final int dt_live_cannot_send_empty_text = R.string.dt_live_cannot_send_empty_text;
        public static final int dt_live_comment_disable_tips = R.string.dt_live_comment_disable_tips;
        public static final int dt_live_continue_live = R.string.dt_live_continue_live;
        public static final int dt_live_create_live_v2 = R.string.dt_live_create_live_v2;
        /**
         * dt_live_device_not_support_mcs and dt_live_device_not_support_mcs_live are separate
         * entries. Only the first is also in LiveR.string.
         */
        public static final int dt_live_device_not_support_mcs = R.string.dt_live_device_not_support_mcs;
        public static final int dt_live_device_not_support_mcs_live = R.string.dt_live_device_not_support_mcs_live;
        public static final int dt_live_disable_thumb_up_dialog_positive = R.string.dt_live_disable_thumb_up_dialog_positive;
        public static final int dt_live_disable_thumb_up_dialog_title = R.string.dt_live_disable_thumb_up_dialog_title;
        /**
         * Equal to LiveR.string.dt_live_enabled.
         */
        public static final int dt_live_enabled = R.string.dt_live_enabled;
        public static final int dt_live_full_fill_play = R.string.dt_live_full_fill_play;
        public static final int dt_live_invite_tip = R.string.dt_live_invite_tip;
        public static final int dt_live_link_close_camera_beauty_tips = R.string.dt_live_link_close_camera_beauty_tips;
        public static final int dt_live_link_close_camera_switch_tips = R.string.dt_live_link_close_camera_switch_tips;
        public static final int dt_live_link_mic_call_dialog_res_title = R.string.dt_live_link_mic_call_dialog_res_title;
        public static final int dt_live_link_mic_calling_countdown = R.string.dt_live_link_mic_calling_countdown;
        public static final int dt_live_member_tag_host = R.string.dt_live_member_tag_host;
        public static final int dt_live_my_follow_live = R.string.dt_live_my_follow_live;
        public static final int dt_live_my_forecast_live = R.string.dt_live_my_forecast_live;
        public static final int dt_live_not_support_multi_linkmic = R.string.dt_live_not_support_multi_linkmic;
        public static final int dt_live_origin_size_play = R.string.dt_live_origin_size_play;
        public static final int dt_live_recover = R.string.dt_live_recover;
        public static final int dt_live_recover_live_alert_title = R.string.dt_live_recover_live_alert_title;
        public static final int dt_live_replay_list_no_record_tips = R.string.dt_live_replay_list_no_record_tips;
        public static final int dt_live_replay_list_tips = R.string.dt_live_replay_list_tips;
        public static final int dt_live_resume_my_live_alert_message = R.string.dt_live_resume_my_live_alert_message;
        public static final int dt_live_rpc_error_and_try_again_later = R.string.dt_live_rpc_error_and_try_again_later;
        public static final int dt_live_screen_cast_stop_content = R.string.dt_live_screen_cast_stop_content;
        public static final int dt_live_screen_sharing_tips_simple = R.string.dt_live_screen_sharing_tips_simple;
        public static final int dt_live_sharing_device_audio_off = R.string.dt_live_sharing_device_audio_off;
        public static final int dt_live_sharing_device_audio_on = R.string.dt_live_sharing_device_audio_on;
        public static final int dt_live_show_unavailable_tip = R.string.dt_live_show_unavailable_tip;
        public static final int dt_live_snapshot_disable_projection = R.string.dt_live_snapshot_disable_projection;
        public static final int dt_live_start_phone_screenshare = R.string.dt_live_start_phone_screenshare;
        public static final int dt_live_start_phone_screenshare_failed = R.string.dt_live_start_phone_screenshare_failed;
        public static final int dt_live_start_phone_screenshare_tips = R.string.dt_live_start_phone_screenshare_tips;
        public static final int dt_live_stop_screen_share = R.string.dt_live_stop_screen_share;
        public static final int dt_live_system_version_low_alaert = R.string.dt_live_system_version_low_alaert;
        public static final int dt_live_toggle_camera_close = R.string.dt_live_toggle_camera_close;
        public static final int dt_live_toggle_camera_open = R.string.dt_live_toggle_camera_open;
        public static final int dt_live_top_question = R.string.dt_live_top_question;
        public static final int dt_live_top_question_anchor = R.string.dt_live_top_question_anchor;
        public static final int dt_live_txt_mute = R.string.dt_live_txt_mute;
        public static final int dt_live_video_collaborative_override_other = R.string.dt_live_video_collaborative_override_other;
        public static final int dt_live_you_become_main_screen_hint = R.string.dt_live_you_become_main_screen_hint;
        public static final int dt_lv_auth_org_to_start = R.string.dt_lv_auth_org_to_start;
        public static final int dt_lv_create_live_beauty_off = R.string.dt_lv_create_live_beauty_off;
        public static final int dt_lv_create_live_beauty_on = R.string.dt_lv_create_live_beauty_on;
        public static final int dt_lv_create_or_join_team = R.string.dt_lv_create_or_join_team;
        public static final int dt_lv_create_or_join_team_message = R.string.dt_lv_create_or_join_team_message;
        public static final int dt_lv_do_later = R.string.dt_lv_do_later;
        /**
         * Equal to LiveR.string.dt_lv_linkmic_off_by_anchor.
         */
        public static final int dt_lv_linkmic_off_by_anchor = R.string.dt_lv_linkmic_off_by_anchor;
        public static final int dt_lv_linkmic_reject = R.string.dt_lv_linkmic_reject;
        public static final int dt_lv_live_error_network = R.string.dt_lv_live_error_network;
        public static final int dt_lv_live_setting_share_no_permission = R.string.dt_lv_live_setting_share_no_permission;
        public static final int dt_lv_no_live_records = R.string.dt_lv_no_live_records;
        public static final int dt_lv_no_my_live_records = R.string.dt_lv_no_my_live_records;
        public static final int dt_lv_org_manager_auth_alert_confirm = R.string.dt_lv_org_manager_auth_alert_confirm;
        public static final int dt_lv_org_manager_auth_alert_desc = R.string.dt_lv_org_manager_auth_alert_desc;
        public static final int dt_lv_realname_alert_desc = R.string.dt_lv_realname_alert_desc;
        public static final int dt_lv_realname_alert_title = R.string.dt_lv_realname_alert_title;
        public static final int dt_lv_share_part_failed = R.string.dt_lv_share_part_failed;
        public static final int dt_lv_started_on_other_device_v2 = R.string.dt_lv_started_on_other_device_v2;
        public static final int dt_lv_stop_live = R.string.dt_lv_stop_live;
        public static final int dt_mail_create_team = R.string.dt_mail_create_team;
        public static final int icon_beauty_line = R.string.icon_beauty_line;
        public static final int icon_question = R.string.icon_question;
        public static final int icon_connection = R.string.icon_connection;
        public static final int icon_live_fill = R.string.icon_live_fill;
        public static final int icon_read_check_line = R.string.icon_read_check_line;
        /**
         * These come from R.string, so they are string resource ids, not boolean values.
         */
        public static final int is_live_enabled = R.string.is_live_enabled;
        public static final int is_live_record_enabled = R.string.is_live_record_enabled;
        /**
         * Equal to LiveR.string.unknown_error.
         */
        public static final int unknown_error = R.string.unknown_error;
        public static final int dt_live_already_enable_global_water_mask = R.string.dt_live_already_enable_global_water_mask;
        public static final int dt_live_commerce_version_basic = R.string.dt_live_commerce_version_basic;
        public static final int dt_live_commerce_version_enterprise = R.string.dt_live_commerce_version_enterprise;
        public static final int dt_live_commerce_version_time = R.string.dt_live_commerce_version_time;
        /**
         * These clarity strings are separate entries from dt_lv_live_level_high and
         * dt_lv_live_level_standard in string below.
         */
        public static final int dt_lv_live_setting_clarity_high = R.string.dt_lv_live_setting_clarity_high;
        public static final int dt_lv_live_setting_clarity_standard = R.string.dt_lv_live_setting_clarity_standard;
    }

    /**
     * R.anim ids, the only animation resources among these classes.
     */
    public static final class anim {
        private anim() {
        }

        public static final int live_anim_praise = R.anim.live_anim_praise;
        public static final int live_anim_praise_count = R.anim.live_anim_praise_count;
    }

    /**
     * R.color ids. network_excellent, network_normal and network_worse here are colors; the same
     * names in drawable below are R.drawable ids with their own values.
     */
    public static final class color {
        private color() {
        }

        public static final int live_confirm_red_color = R.color.live_confirm_red_color;
        public static final int network_excellent = R.color.network_excellent;
        public static final int network_normal = R.color.network_normal;
        public static final int network_worse = R.color.network_worse;
        public static final int taolive_live_over_color = R.color.taolive_live_over_color;
        public static final int text_color_white = R.color.text_color_white;
        public static final int ui_common_level1_white_text_color = R.color.ui_common_level1_white_text_color;
        public static final int ui_common_theme_text_color = R.color.ui_common_theme_text_color;
    }

    /**
     * R.dimen ids: width and height pairs for the big and small previews, and a single height for
     * the half player.
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int live_big_preview_height = R.dimen.live_big_preview_height;
        public static final int live_big_preview_width = R.dimen.live_big_preview_width;
        public static final int live_half_player_height = R.dimen.live_half_player_height;
        public static final int live_small_preview_height = R.dimen.live_small_preview_height;
        public static final int live_small_preview_width = R.dimen.live_small_preview_width;
    }

    /**
     * R.drawable ids. live_living_corner_background is also in LiveR.drawable with the same value.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int live_living_corner_background = R.drawable.live_living_corner_background;
        /**
         * These are drawables, distinct from the color entries of the same names above.
         */
        public static final int network_excellent = R.drawable.network_excellent;
        public static final int network_normal = R.drawable.network_normal;
        public static final int network_worse = R.drawable.network_worse;
    }

    /**
     * R.id ids. iv_back and tv_title are shared with Ids, and tv_beauty, tv_camera, tv_title and
     * view_red_dot with IdResources, each pair being one id.
     */
    public static final class id {
        private id() {
        }

        public static final int iv_avatar_full = R.id.iv_avatar_full;
        public static final int iv_avatar_link_mic = R.id.iv_avatar_link_mic;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_title_bar = R.id.iv_title_bar;
        public static final int layout_avatar = R.id.layout_avatar;
        public static final int layout_half = R.id.layout_half;
        /**
         * layout_half and layout_half_v2 are separate ids, so a lookup with one never finds the
         * other view.
         */
        public static final int layout_half_v2 = R.id.layout_half_v2;
        public static final int layout_linkmic = R.id.layout_linkmic;
        public static final int layout_linkmic_call = R.id.layout_linkmic_call;
        public static final int layout_linkmic_close = R.id.layout_linkmic_close;
        public static final int layout_linkmic_guide = R.id.layout_linkmic_guide;
        public static final int layout_network_tips = R.id.layout_network_tips;
        public static final int linkmic_view = R.id.linkmic_view;
        public static final int live_anchor_container = R.id.live_anchor_container;
        public static final int live_container = R.id.live_container;
        public static final int live_preview_container = R.id.live_preview_container;
        public static final int net_state_icon = R.id.net_state_icon;
        public static final int net_state_text = R.id.net_state_text;
        public static final int online_count_check = R.id.online_count_check;
        public static final int online_red_dot = R.id.online_red_dot;
        public static final int remote_live_container = R.id.remote_live_container;
        public static final int stub_chat = R.id.stub_chat;
        public static final int tv_anim_start = R.id.tv_anim_start;
        public static final int tv_beauty = R.id.tv_beauty;
        public static final int tv_camera = R.id.tv_camera;
        public static final int tv_comment = R.id.tv_comment;
        public static final int tv_duration = R.id.tv_duration;
        public static final int tv_link = R.id.tv_link;
        public static final int tv_link_mic_call = R.id.tv_link_mic_call;
        public static final int tv_link_mic_call_icon = R.id.tv_link_mic_call_icon;
        public static final int tv_live_status = R.id.tv_live_status;
        public static final int tv_more = R.id.tv_more;
        public static final int tv_online = R.id.tv_online;
        public static final int tv_praise = R.id.tv_praise;
        public static final int tv_praise_count = R.id.tv_praise_count;
        public static final int tv_praise_count_anim = R.id.tv_praise_count_anim;
        public static final int tv_screencast = R.id.tv_screencast;
        public static final int tv_status = R.id.tv_status;
        public static final int tv_stop = R.id.tv_stop;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_to_full = R.id.tv_to_full;
        public static final int tv_watch = R.id.tv_watch;
        public static final int tv_watch_info = R.id.tv_watch_info;
        public static final int view_red_dot = R.id.view_red_dot;
        public static final int view_status = R.id.view_status;
    }

    /**
     * The single R.layout id of this class, not repeated in LayoutResources or Layouts.
     */
    public static final class layout {
        private layout() {
        }

        public static final int activity_anchor_new = R.layout.activity_anchor_new;
    }

    /**
     * R.string ids. dt_lv_live_ended and dt_lv_live_status_living are also in LiveR.string.
     * dt_live_comment_disable_tips is in StringResources, this class and LiveR.string, all one
     * value.
     */
    public static final class string {
        private string() {
        }

        public static final int XDS_Smile = R.string.XDS_Smile;
        public static final int XDS_SmileBeauty = R.string.XDS_SmileBeauty;
        public static final int XDS_icon_castscreen = R.string.XDS_icon_castscreen;
        public static final int XDS_icon_castscreen_off = R.string.XDS_icon_castscreen_off;
        public static final int and_wukong_error_param_error = R.string.and_wukong_error_param_error;
        public static final int cancel = R.string.cancel;
        public static final int dt_common_cancel = R.string.dt_common_cancel;
        public static final int dt_common_end = R.string.dt_common_end;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
        public static final int dt_live_anchor_unreliable = R.string.dt_live_anchor_unreliable;
        public static final int dt_live_audience_link_mic_version_low_unsupport = R.string.dt_live_audience_link_mic_version_low_unsupport;
        public static final int dt_live_comment_disable_tips = R.string.dt_live_comment_disable_tips;
        public static final int dt_live_end_link_confirm = R.string.dt_live_end_link_confirm;
        public static final int dt_live_exit_fullscreen_tips = R.string.dt_live_exit_fullscreen_tips;
        public static final int dt_live_feedback_portrait_tips = R.string.dt_live_feedback_portrait_tips;
        public static final int dt_live_go_to_pay = R.string.dt_live_go_to_pay;
        public static final int dt_live_link_close_camera_beauty_tips = R.string.dt_live_link_close_camera_beauty_tips;
        public static final int dt_live_link_close_camera_switch_tips = R.string.dt_live_link_close_camera_switch_tips;
        public static final int dt_live_link_long_press_tip = R.string.dt_live_link_long_press_tip;
        public static final int dt_live_link_mic_action_manage = R.string.dt_live_link_mic_action_manage;
        public static final int dt_live_link_mic_end = R.string.dt_live_link_mic_end;
        public static final int dt_live_link_mic_invite_rejected = R.string.dt_live_link_mic_invite_rejected;
        public static final int dt_live_link_mic_setting = R.string.dt_live_link_mic_setting;
        public static final int dt_live_link_mic_window_to_float = R.string.dt_live_link_mic_window_to_float;
        public static final int dt_live_link_mic_window_to_full = R.string.dt_live_link_mic_window_to_full;
        public static final int dt_live_linkmic_end_warning_msg = R.string.dt_live_linkmic_end_warning_msg;
        public static final int dt_live_network_unavailable_tips = R.string.dt_live_network_unavailable_tips;
        public static final int dt_live_not_support_link_mic = R.string.dt_live_not_support_link_mic;
        public static final int dt_live_not_support_screencast = R.string.dt_live_not_support_screencast;
        public static final int dt_live_pay_for_use_vas = R.string.dt_live_pay_for_use_vas;
        public static final int dt_live_stop_link_mic = R.string.dt_live_stop_link_mic;
        public static final int dt_live_sure_to_end_linkmic = R.string.dt_live_sure_to_end_linkmic;
        public static final int dt_live_swich_link_anchor_full_screen = R.string.dt_live_swich_link_anchor_full_screen;
        public static final int dt_live_swich_link_full_screen = R.string.dt_live_swich_link_full_screen;
        public static final int dt_live_switch_apply_all = R.string.dt_live_switch_apply_all;
        public static final int dt_live_switch_beauty_disable = R.string.dt_live_switch_beauty_disable;
        public static final int dt_live_switch_camera_disable = R.string.dt_live_switch_camera_disable;
        public static final int dt_live_switch_small_view_warning = R.string.dt_live_switch_small_view_warning;
        public static final int dt_live_top_question_anchor = R.string.dt_live_top_question_anchor;
        public static final int dt_lv_linkmic_end = R.string.dt_lv_linkmic_end;
        public static final int dt_lv_linkmic_in_linkmic = R.string.dt_lv_linkmic_in_linkmic;
        public static final int dt_lv_linkmic_in_linkmic_on = R.string.dt_lv_linkmic_in_linkmic_on;
        public static final int dt_lv_linkmic_too_many_member = R.string.dt_lv_linkmic_too_many_member;
        /**
         * These barrage texts and icon_barrage_off and icon_barrage_on below are four separate
         * R.string entries. The drawables of similar names in LiveR are R.drawable ids.
         */
        public static final int dt_lv_live_barrage_off = R.string.dt_lv_live_barrage_off;
        public static final int dt_lv_live_barrage_on = R.string.dt_lv_live_barrage_on;
        /**
         * dt_lv_live_code_level_high, dt_lv_live_code_level_standard, dt_lv_live_level_high and
         * dt_lv_live_level_standard are four distinct entries, each with its own id.
         */
        public static final int dt_lv_live_code_level_high = R.string.dt_lv_live_code_level_high;
        public static final int dt_lv_live_code_level_standard = R.string.dt_lv_live_code_level_standard;
        public static final int dt_lv_live_end = R.string.dt_lv_live_end;
        public static final int dt_lv_live_ended = R.string.dt_lv_live_ended;
        public static final int dt_lv_live_level_high = R.string.dt_lv_live_level_high;
        public static final int dt_lv_live_level_standard = R.string.dt_lv_live_level_standard;
        public static final int dt_lv_live_status_living = R.string.dt_lv_live_status_living;
        public static final int dt_lv_live_unstart = R.string.dt_lv_live_unstart;
        public static final int dt_lv_network_general = R.string.dt_lv_network_general;
        public static final int dt_lv_network_good = R.string.dt_lv_network_good;
        public static final int dt_lv_network_poor = R.string.dt_lv_network_poor;
        public static final int dt_lv_start_retry_message = R.string.dt_lv_start_retry_message;
        public static final int dt_lv_stop_live = R.string.dt_lv_stop_live;
        public static final int dt_lv_stop_live_confirm = R.string.dt_lv_stop_live_confirm;
        public static final int icon_barrage_off = R.string.icon_barrage_off;
        public static final int icon_barrage_on = R.string.icon_barrage_on;
        /**
         * Equal to StringResources.icon_connection above.
         */
        public static final int icon_connection = R.string.icon_connection;
        public static final int icon_raise_hand = R.string.icon_raise_hand;
        public static final int is_class_group_pass = R.string.is_class_group_pass;
        public static final int sure = R.string.sure;
    }
}
