/*
 * Collects Android resource ids from the generated R class into static nested holder classes,
 * grouped by resource kind, so callers write ResourceIds3.IdResources.conf_member_list instead of
 * R.id.conf_member_list. Every field is a public static final int whose initializer reads exactly
 * one R field, and no method computes anything. Several holders read the same R inner class:
 * AttrIds, Attrs, ThemeIds and attr all read R.attr; ColorIds and color read R.color; IdResources,
 * ViewIds and id read R.id; LayoutIds, LayoutResources and layout read R.layout; StringIds and
 * string read R.string. A name found in two holders holds the same value in both. Each value is an
 * id to pass to an Android resource API, not the color, size, text or view itself.
 */
package unnamed;

/**
 * Resource ids of the conference screens, taken from R.
 */
public final class ResourceIds3 {

    /**
     * Private and empty, so other classes cannot create a ResourceIds3. The outer class has no
     * instance state, only the static nested holders below.
     */
    private ResourceIds3() {
    }

    /**
     * Animation ids from R.anim, the kind of value AnimationUtils.loadAnimation, fragment
     * transaction enter and exit animations and Activity.overridePendingTransition accept. The
     * names come as in and out pairs for three directions, but each caller chooses which pair a
     * transition uses, and this class does not tie one to the other.
     */
    public static final class AnimResources {
        /**
         * If R.anim.conf_slide_buttom_in is a compile-time constant, javac copies its number into
         * this field and into every class that reads the field, so a change in R reaches those
         * readers only when they are recompiled. If it is not a constant, the value is read once,
         * when AnimResources is first initialized.
         */
        public static final int conf_slide_buttom_in = R.anim.conf_slide_buttom_in;
        public static final int conf_slide_buttom_out = R.anim.conf_slide_buttom_out;
        /**
         * Resource ids are assigned by the Android build tools, so the number behind any field
         * here can change from one build to the next. Always refer to the field and never to a
         * copied numeric literal, and never persist the value across app updates.
         */
        public static final int left_in = R.anim.left_in;
        public static final int left_out = R.anim.left_out;
        public static final int right_in = R.anim.right_in;
        public static final int right_out = R.anim.right_out;
    }

    /**
     * Theme attribute ids from R.attr. An attribute id is not a color or a drawable. It has to be
     * resolved against a Theme, for example with Theme.resolveAttribute or
     * Context.obtainStyledAttributes, and the result can differ with the active theme, such as
     * style.TeleTheme_Dark versus style.TeleTheme_Light below. Passing one of these ids straight
     * to Resources.getColor fails with Resources.NotFoundException, because it names an attribute,
     * not a color resource.
     */
    public static final class AttrIds {
        /**
         * Reads the same R field as attr.tele_ui_attr_bg_tabbar_color, so the two constants are
         * always equal and either may be used.
         */
        public static final int tele_ui_attr_bg_tabbar_color = R.attr.tele_ui_attr_bg_tabbar_color;
        public static final int tele_ui_attr_common_level3_base = R.attr.tele_ui_attr_common_level3_base;
    }

    /**
     * A second one-field holder for R.attr ids, separate from AttrIds, ThemeIds and attr. The same
     * rule applies: resolve the value through a Theme before using it as a color.
     */
    public static final class Attrs {
        public static final int tele_ui_attr_member_item_bg_color = R.attr.tele_ui_attr_member_item_bg_color;
    }

    /**
     * Color ids from R.color. ContextCompat.getColor or Resources.getColor turns one into an ARGB
     * int. The result depends on the resource configuration (for example a night qualifier), not
     * on the active theme's attributes as the ids in AttrIds do.
     */
    public static final class ColorIds {
        public static final int conf_blue1_color = R.color.conf_blue1_color;
        /**
         * Same R field as color.conf_control_bg_color, so the two constants are equal.
         */
        public static final int conf_control_bg_color = R.color.conf_control_bg_color;
        public static final int conf_incoming_call_bg_color = R.color.conf_incoming_call_bg_color;
        /**
         * A separate R field from ui_common_green1_color two lines below. Despite the similar
         * names, the two ids are different resources, and editing one color leaves the other
         * unchanged.
         */
        public static final int final_ui_common_green1_color = R.color.final_ui_common_green1_color;
        public static final int ui_common_black1_color = R.color.ui_common_black1_color;
        public static final int ui_common_green1_color = R.color.ui_common_green1_color;
        public static final int ui_common_level3_base_color = R.color.ui_common_level3_base_color;
        /**
         * Same R field as color.ui_common_red1_color, so the two constants are equal.
         */
        public static final int ui_common_red1_color = R.color.ui_common_red1_color;
        /**
         * Same R field as color.ui_common_white1_color. white1 and white2, and the plain white
         * below, are three different R fields.
         */
        public static final int ui_common_white1_color = R.color.ui_common_white1_color;
        public static final int ui_common_white2_color = R.color.ui_common_white2_color;
        public static final int ui_theme_danger1_color = R.color.ui_theme_danger1_color;
        public static final int white = R.color.white;
    }

    /**
     * Dimension ids from R.dimen. Each field holds a resource id, not a length. For example, dp10
     * is not the number 10. Its pixel value comes from Resources.getDimensionPixelSize, which
     * rounds to whole pixels, or getDimension, which returns a float, and both scale by the device
     * density at run time.
     */
    public static final class DimenResources {
        /**
         * Height and width of the float window are two separate resources, read independently. A
         * caller sizing a window reads both, and changing one does not adjust the other.
         */
        public static final int conf_float_window_height = R.dimen.conf_float_window_height;
        public static final int conf_float_window_width = R.dimen.conf_float_window_width;
        public static final int dp10 = R.dimen.dp10;
        public static final int dp16 = R.dimen.dp16;
        public static final int dp2 = R.dimen.dp2;
        public static final int dp6 = R.dimen.dp6;
    }

    /**
     * Drawable ids from R.drawable, for ContextCompat.getDrawable, View.setBackgroundResource or
     * ImageView.setImageResource. The follow_following and follow_not_following backgrounds are
     * two separate drawables, not one state list, so a view showing that state takes whichever id
     * matches it.
     */
    public static final class DrawableResources {
        /**
         * The leading underscore belongs to the R field name itself, and the Java identifier
         * copies it exactly.
         */
        public static final int _ui_private_bg_bottom_sheet_dialog = R.drawable._ui_private_bg_bottom_sheet_dialog;
        public static final int bg_conf_collaborative_share_bar_btn_follow_following = R.drawable.bg_conf_collaborative_share_bar_btn_follow_following;
        public static final int bg_conf_collaborative_share_bar_btn_follow_not_following = R.drawable.bg_conf_collaborative_share_bar_btn_follow_not_following;
        public static final int bg_conf_collaborative_share_bar_btn_more = R.drawable.bg_conf_collaborative_share_bar_btn_more;
        public static final int bg_conf_collaborative_share_bar_btn_stop_share = R.drawable.bg_conf_collaborative_share_bar_btn_stop_share;
        public static final int bg_shape_conf_control_exit_rect = R.drawable.bg_shape_conf_control_exit_rect;
        public static final int conf_live_btn_bg_blue = R.drawable.conf_live_btn_bg_blue;
        public static final int conf_live_btn_bg_orange = R.drawable.conf_live_btn_bg_orange;
        /**
         * Same R field as drawable.mozi_conf_share_icon, so the two constants are equal.
         */
        public static final int mozi_conf_share_icon = R.drawable.mozi_conf_share_icon;
        public static final int tele_ui_bg_shape_controller_top_corner = R.drawable.tele_ui_bg_shape_controller_top_corner;
    }

    /**
     * View ids from R.id, used with findViewById on an Activity or a View. An id is looked up only
     * inside the view tree it is searched in. findViewById returns null when that tree does not
     * contain the id, so each lookup must run on a tree inflated from a layout that declares it.
     * The same id may appear in several layouts, and a search returns the first match it finds.
     */
    public static final class IdResources {
        public static final int conf_member_section_title = R.id.conf_member_section_title;
        public static final int conf_member_section_arrow = R.id.conf_member_section_arrow;
        public static final int beautify_panel_list = R.id.beautify_panel_list;
        public static final int collaborative_follow = R.id.collaborative_follow;
        public static final int collaborative_more = R.id.collaborative_more;
        public static final int collaborative_more_red_dot = R.id.collaborative_more_red_dot;
        public static final int collaborative_share_icon = R.id.collaborative_share_icon;
        public static final int collaborative_share_info = R.id.collaborative_share_info;
        public static final int conf_back_btn = R.id.conf_back_btn;
        public static final int conf_content_fragment_host = R.id.conf_content_fragment_host;
        public static final int conf_control_fragment_host = R.id.conf_control_fragment_host;
        public static final int conf_language_fragment = R.id.conf_language_fragment;
        public static final int conf_live_count_down_stub = R.id.conf_live_count_down_stub;
        public static final int conf_live_setting_mask = R.id.conf_live_setting_mask;
        public static final int conf_live_settings_container = R.id.conf_live_settings_container;
        public static final int conf_live_settings_privilege_guide = R.id.conf_live_settings_privilege_guide;
        public static final int conf_live_title_clear_text = R.id.conf_live_title_clear_text;
        public static final int conf_live_title_edit_confirm = R.id.conf_live_title_edit_confirm;
        public static final int conf_live_title_edit_text = R.id.conf_live_title_edit_text;
        public static final int conf_manage_close = R.id.conf_manage_close;
        public static final int conf_manage_invite = R.id.conf_manage_invite;
        public static final int conf_manage_mute_all = R.id.conf_manage_mute_all;
        public static final int conf_manage_share = R.id.conf_manage_share;
        public static final int conf_manage_unmute_all = R.id.conf_manage_unmute_all;
        public static final int conf_member_list = R.id.conf_member_list;
        public static final int conf_member_list_item_action_mute = R.id.conf_member_list_item_action_mute;
        public static final int conf_member_list_item_avatar = R.id.conf_member_list_item_avatar;
        public static final int conf_member_list_item_more = R.id.conf_member_list_item_more;
        public static final int conf_member_list_item_name = R.id.conf_member_list_item_name;
        public static final int conf_member_list_item_status_list = R.id.conf_member_list_item_status_list;
        public static final int conf_member_not_attend_sticky = R.id.conf_member_not_attend_sticky;
        public static final int conf_member_search_btn = R.id.conf_member_search_btn;
        public static final int conf_member_search_host = R.id.conf_member_search_host;
        public static final int conf_member_section_divider_bottom = R.id.conf_member_section_divider_bottom;
        public static final int conf_member_section_divider_top = R.id.conf_member_section_divider_top;
        public static final int conf_qrcode_card = R.id.conf_qrcode_card;
        public static final int conf_qrcode_close = R.id.conf_qrcode_close;
        public static final int conf_qrcode_duration = R.id.conf_qrcode_duration;
        public static final int conf_qrcode_end_date = R.id.conf_qrcode_end_date;
        public static final int conf_qrcode_end_time = R.id.conf_qrcode_end_time;
        public static final int conf_qrcode_footer = R.id.conf_qrcode_footer;
        public static final int conf_qrcode_image = R.id.conf_qrcode_image;
        public static final int conf_qrcode_loading = R.id.conf_qrcode_loading;
        public static final int conf_qrcode_reserved_panel = R.id.conf_qrcode_reserved_panel;
        public static final int conf_qrcode_save_btn = R.id.conf_qrcode_save_btn;
        public static final int conf_qrcode_share = R.id.conf_qrcode_share;
        public static final int conf_qrcode_start_date = R.id.conf_qrcode_start_date;
        public static final int conf_qrcode_start_time = R.id.conf_qrcode_start_time;
        public static final int conf_qrcode_title = R.id.conf_qrcode_title;
        public static final int conf_subtitle_fragment = R.id.conf_subtitle_fragment;
        public static final int conf_title_fragment_host = R.id.conf_title_fragment_host;
        public static final int content_container = R.id.content_container;
        public static final int decor_stop_screen_share_view = R.id.decor_stop_screen_share_view;
        public static final int float_operate_layout = R.id.float_operate_layout;
        public static final int icon_mic_control = R.id.icon_mic_control;
        /**
         * Same R field as id.icon_user_avatar, so the two constants are equal.
         */
        public static final int icon_user_avatar = R.id.icon_user_avatar;
        public static final int icon_user_control = R.id.icon_user_control;
        public static final int layout_conf_float_action_fragment = R.id.layout_conf_float_action_fragment;
        public static final int layout_conf_float_info_fragment = R.id.layout_conf_float_info_fragment;
        /**
         * Same R field as id.layout_root. R.id.root_layout, read by ViewIds, is a different id
         * despite the reversed wording.
         */
        public static final int layout_root = R.id.layout_root;
        public static final int lyt_anim_parent_view = R.id.lyt_anim_parent_view;
        public static final int lyt_conf_container = R.id.lyt_conf_container;
        public static final int lyt_conf_member_list_item_view = R.id.lyt_conf_member_list_item_view;
        public static final int lyt_user_control = R.id.lyt_user_control;
        public static final int recyclerview = R.id.recyclerview;
        public static final int reminder_view = R.id.reminder_view;
        public static final int rl_conf_manage_content = R.id.rl_conf_manage_content;
        public static final int scroll_view = R.id.scroll_view;
        public static final int share_doc_more_action_become_sharer = R.id.share_doc_more_action_become_sharer;
        public static final int share_doc_more_action_become_sharer_divider = R.id.share_doc_more_action_become_sharer_divider;
        public static final int share_doc_more_action_force_follow = R.id.share_doc_more_action_force_follow;
        public static final int share_doc_more_action_force_follow_cancel = R.id.share_doc_more_action_force_follow_cancel;
        public static final int share_doc_more_action_force_follow_divider = R.id.share_doc_more_action_force_follow_divider;
        public static final int share_doc_more_action_force_follow_red_dot = R.id.share_doc_more_action_force_follow_red_dot;
        public static final int share_doc_more_action_force_follow_text = R.id.share_doc_more_action_force_follow_text;
        public static final int share_doc_more_action_refresh = R.id.share_doc_more_action_refresh;
        public static final int tele_conf_header_tip_view_container = R.id.tele_conf_header_tip_view_container;
        public static final int tele_conf_live_control = R.id.tele_conf_live_control;
        public static final int tele_conf_live_user_agreement_checkbox = R.id.tele_conf_live_user_agreement_checkbox;
        public static final int tele_conf_live_user_agreement_description = R.id.tele_conf_live_user_agreement_description;
        public static final int tele_video_fragment_host = R.id.tele_video_fragment_host;
        public static final int tv = R.id.tv;
        /**
         * Same R field as id.tv_icon, so the two constants are equal.
         */
        public static final int tv_icon = R.id.tv_icon;
        public static final int txt_state_duration = R.id.txt_state_duration;
        public static final int txt_user_control = R.id.txt_user_control;
        public static final int v_camera_tab = R.id.v_camera_tab;
        public static final int v_cloud_record_tab = R.id.v_cloud_record_tab;
        public static final int v_invite_member_tab = R.id.v_invite_member_tab;
        public static final int v_member_manage_tab = R.id.v_member_manage_tab;
        public static final int v_mic_tab = R.id.v_mic_tab;
        public static final int v_more_tab = R.id.v_more_tab;
        public static final int v_safe_tab = R.id.v_safe_tab;
        public static final int v_screencast_tab = R.id.v_screencast_tab;
        public static final int video_effect_complete = R.id.video_effect_complete;
        public static final int video_effect_i_known = R.id.video_effect_i_known;
        public static final int video_effect_list_pager = R.id.video_effect_list_pager;
        public static final int video_effect_list_tab = R.id.video_effect_list_tab;
        public static final int video_effect_preview_host = R.id.video_effect_preview_host;
        public static final int video_effect_reset = R.id.video_effect_reset;
        public static final int video_effect_seekBar = R.id.video_effect_seekBar;
        public static final int video_effect_setting_tips = R.id.video_effect_setting_tips;
        public static final int video_view = R.id.video_view;
    }

    /**
     * Holds a single R.layout id, the same kind of value as those in LayoutResources and layout.
     * Inflate it with LayoutInflater.inflate, or pass it to setContentView.
     */
    public static final class LayoutIds {
        public static final int teleconf_layout_mozi_trans_device_manual = R.layout.teleconf_layout_mozi_trans_device_manual;
    }

    /**
     * Layout ids from R.layout. Each LayoutInflater.inflate(id, parent, false) call builds a new
     * view tree. Passing false attaches nothing to parent, and the parent only supplies layout
     * params. View ids such as those in IdResources are then looked up inside the returned tree.
     */
    public static final class LayoutResources {
        public static final int layout_conf_member_section = R.layout.layout_conf_member_section;
        /**
         * An activity layout id. Activity.setContentView inflates it and makes it the window
         * content, and findViewById on the activity searches the resulting tree.
         */
        public static final int activity_tele_video_conf_mozi = R.layout.activity_tele_video_conf_mozi;
        public static final int fragment_conf_manage_mozi_v5 = R.layout.fragment_conf_manage_mozi_v5;
        public static final int fragment_conf_qrcode_share = R.layout.fragment_conf_qrcode_share;
        public static final int fragment_tele_beautify_panel_list = R.layout.fragment_tele_beautify_panel_list;
        public static final int fragment_tele_conf_share_doc_more_action_bottom_sheet = R.layout.fragment_tele_conf_share_doc_more_action_bottom_sheet;
        public static final int fragment_tele_video_conf_running_speaker_mode_gallery_content = R.layout.fragment_tele_video_conf_running_speaker_mode_gallery_content;
        public static final int fragment_tele_video_conf_running_v3_2_mozi = R.layout.fragment_tele_video_conf_running_v3_2_mozi;
        public static final int fragment_tele_video_effect = R.layout.fragment_tele_video_effect;
        /**
         * A different resource from layout.layout_audio_talk_float_v4. Switching a caller from one
         * to the other inflates a different tree, and each view id it looks up must exist in the
         * new layout.
         */
        public static final int layout_audio_talk_float_v3 = R.layout.layout_audio_talk_float_v3;
        public static final int layout_conf_collaborative_share_info = R.layout.layout_conf_collaborative_share_info;
        public static final int layout_conf_member_decor_self_screenshare = R.layout.layout_conf_member_decor_self_screenshare;
        public static final int layout_flash_conf_float = R.layout.layout_flash_conf_float;
        public static final int layout_mozi_member_list_item_v2 = R.layout.layout_mozi_member_list_item_v2;
        public static final int teleconf_fragment_mozi_video_conf_running_control = R.layout.teleconf_fragment_mozi_video_conf_running_control;
        public static final int teleconf_fragment_mozi_video_conf_running_live = R.layout.teleconf_fragment_mozi_video_conf_running_live;
        public static final int teleconf_fragment_mozi_video_conf_running_live_title = R.layout.teleconf_fragment_mozi_video_conf_running_live_title;
        public static final int teleconf_item_group_photo_detail_conf_info = R.layout.teleconf_item_group_photo_detail_conf_info;
        public static final int teleconf_item_group_photo_detail_photo = R.layout.teleconf_item_group_photo_detail_photo;
        public static final int teleconf_layout_mozi_video_conf_title_icon_btn = R.layout.teleconf_layout_mozi_video_conf_title_icon_btn;
        public static final int teleconf_layout_mozi_video_conf_title_text_btn = R.layout.teleconf_layout_mozi_video_conf_title_text_btn;
    }

    /**
     * String ids from R.string. Context.getString or Resources.getString resolves them for the
     * current locale, and getString(id, args) fills format arguments when the string holds
     * placeholders. Names beginning with TL_ or icon_ are string resources like the rest and are
     * read with getString, not as drawables.
     */
    public static final class StringIds {
        public static final int TL_arrow_minimize_fill_24 = R.string.TL_arrow_minimize_fill_24;
        public static final int TL_beauty_24 = R.string.TL_beauty_24;
        public static final int TL_camera_fill_24 = R.string.TL_camera_fill_24;
        public static final int TL_flash_meeting_24 = R.string.TL_flash_meeting_24;
        public static final int TL_gallery_24 = R.string.TL_gallery_24;
        public static final int TL_grid_24 = R.string.TL_grid_24;
        public static final int TL_live_24 = R.string.TL_live_24;
        public static final int TL_mic2__off_24 = R.string.TL_mic2__off_24;
        public static final int TL_mic__24 = R.string.TL_mic__24;
        public static final int TL_person_24 = R.string.TL_person_24;
        public static final int TL_person_add_24 = R.string.TL_person_add_24;
        public static final int TL_record_24 = R.string.TL_record_24;
        public static final int TL_record_stop_24 = R.string.TL_record_stop_24;
        public static final int TL_safe_24 = R.string.TL_safe_24;
        public static final int TL_settings_24 = R.string.TL_settings_24;
        public static final int TL_share_screen_start_24 = R.string.TL_share_screen_start_24;
        public static final int TL_speaker_top_24 = R.string.TL_speaker_top_24;
        public static final int TL_subtitle_24 = R.string.TL_subtitle_24;
        public static final int TL_video2_24 = R.string.TL_video2_24;
        public static final int TL_video_24 = R.string.TL_video_24;
        public static final int and_conf_camera_permission_warn_tip = R.string.and_conf_camera_permission_warn_tip;
        public static final int and_conf_video_conference_pstn_call_txt = R.string.and_conf_video_conference_pstn_call_txt;
        public static final int and_conf_video_conference_recall_txt = R.string.and_conf_video_conference_recall_txt;
        public static final int and_conf_voip_record_permission_warn_tip_2 = R.string.and_conf_voip_record_permission_warn_tip_2;
        public static final int and_share_fail = R.string.and_share_fail;
        /**
         * Same R field as string.app_name, so the two constants are equal.
         */
        public static final int app_name = R.string.app_name;
        /**
         * Same R field as string.cancel. cancel, dt_common_cancel and login_cancel are three
         * different R fields, so changing the text of one does not change the others.
         */
        public static final int cancel = R.string.cancel;
        public static final int conf_txt_delete_member = R.string.conf_txt_delete_member;
        public static final int conf_txt_invite_user_text = R.string.conf_txt_invite_user_text;
        public static final int conf_txt_me_flag = R.string.conf_txt_me_flag;
        public static final int conf_txt_mute_her = R.string.conf_txt_mute_her;
        public static final int conf_txt_status_calling = R.string.conf_txt_status_calling;
        public static final int conf_txt_video_action_fail_toast = R.string.conf_txt_video_action_fail_toast;
        public static final int conf_txt_voip_answer = R.string.conf_txt_voip_answer;
        public static final int conf_txt_voip_hangup = R.string.conf_txt_voip_hangup;
        public static final int conf_txt_voip_slience = R.string.conf_txt_voip_slience;
        public static final int df_conf_cloud_record = R.string.df_conf_cloud_record;
        public static final int df_conf_stop_cloud_record = R.string.df_conf_stop_cloud_record;
        public static final int df_conf_subtitle = R.string.df_conf_subtitle;
        /**
         * Same R field as string.df_conf_watermark_disabled_tips, so the two constants are equal.
         */
        public static final int df_conf_watermark_disabled_tips = R.string.df_conf_watermark_disabled_tips;
        /**
         * Same R field as string.df_conf_watermark_enabled_tips, so the two constants are equal.
         */
        public static final int df_conf_watermark_enabled_tips = R.string.df_conf_watermark_enabled_tips;
        public static final int dt_change_nickname_useful_version = R.string.dt_change_nickname_useful_version;
        public static final int dt_common_cancel = R.string.dt_common_cancel;
        public static final int dt_common_delete = R.string.dt_common_delete;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
        public static final int dt_common_not_now = R.string.dt_common_not_now;
        /**
         * dt_common_sure and sure further down are separate R fields, and each keeps its own
         * translations.
         */
        public static final int dt_common_sure = R.string.dt_common_sure;
        public static final int dt_conf_1v1_cloud_record_on = R.string.dt_conf_1v1_cloud_record_on;
        public static final int dt_conf_alert_look_profile = R.string.dt_conf_alert_look_profile;
        public static final int dt_conf_all_focus_on_him = R.string.dt_conf_all_focus_on_him;
        public static final int dt_conf_beautify = R.string.dt_conf_beautify;
        public static final int dt_conf_callselect_btn_make_call = R.string.dt_conf_callselect_btn_make_call;
        public static final int dt_conf_camera_disabled_in_audio_conf = R.string.dt_conf_camera_disabled_in_audio_conf;
        public static final int dt_conf_camera_tip_for_speed_mode = R.string.dt_conf_camera_tip_for_speed_mode;
        public static final int dt_conf_cancel_mute = R.string.dt_conf_cancel_mute;
        public static final int dt_conf_cancel_not_support_phone_sip = R.string.dt_conf_cancel_not_support_phone_sip;
        public static final int dt_conf_cancel_sticky_member = R.string.dt_conf_cancel_sticky_member;
        public static final int dt_conf_cancle_all_focus_on_him = R.string.dt_conf_cancle_all_focus_on_him;
        public static final int dt_conf_change_name = R.string.dt_conf_change_name;
        public static final int dt_conf_change_nick_name = R.string.dt_conf_change_nick_name;
        public static final int dt_conf_click_to_going = R.string.dt_conf_click_to_going;
        public static final int dt_conf_close_conf = R.string.dt_conf_close_conf;
        public static final int dt_conf_cloud_record_1v1_control_message = R.string.dt_conf_cloud_record_1v1_control_message;
        public static final int dt_conf_cloud_record_1v1_control_owner_message = R.string.dt_conf_cloud_record_1v1_control_owner_message;
        public static final int dt_conf_cloud_record_control_message = R.string.dt_conf_cloud_record_control_message;
        public static final int dt_conf_cloud_record_control_owner_message = R.string.dt_conf_cloud_record_control_owner_message;
        public static final int dt_conf_cloud_record_on = R.string.dt_conf_cloud_record_on;
        public static final int dt_conf_cloud_record_only_caller = R.string.dt_conf_cloud_record_only_caller;
        public static final int dt_conf_cloud_record_only_host = R.string.dt_conf_cloud_record_only_host;
        public static final int dt_conf_cloud_record_start_toast = R.string.dt_conf_cloud_record_start_toast;
        public static final int dt_conf_collect_info_confirm_cancel = R.string.dt_conf_collect_info_confirm_cancel;
        public static final int dt_conf_confirm = R.string.dt_conf_confirm;
        public static final int dt_conf_cooperate_stop_share = R.string.dt_conf_cooperate_stop_share;
        public static final int dt_conf_cooperate_stop_share_confirm = R.string.dt_conf_cooperate_stop_share_confirm;
        public static final int dt_conf_device_conf_share_screen_alert_title = R.string.dt_conf_device_conf_share_screen_alert_title;
        public static final int dt_conf_device_share = R.string.dt_conf_device_share;
        public static final int dt_conf_double_tap_to_focus_hint = R.string.dt_conf_double_tap_to_focus_hint;
        public static final int dt_conf_enter_password = R.string.dt_conf_enter_password;
        public static final int dt_conf_filter = R.string.dt_conf_filter;
        public static final int dt_conf_group_photo_member_count = R.string.dt_conf_group_photo_member_count;
        /**
         * Same R field as string.dt_conf_group_photo_title, so the two constants are equal.
         */
        public static final int dt_conf_group_photo_title = R.string.dt_conf_group_photo_title;
        public static final int dt_conf_host_deny_button_all_title = R.string.dt_conf_host_deny_button_all_title;
        public static final int dt_conf_host_deny_button_title = R.string.dt_conf_host_deny_button_title;
        public static final int dt_conf_invite_ticket = R.string.dt_conf_invite_ticket;
        public static final int dt_conf_leave_conf = R.string.dt_conf_leave_conf;
        public static final int dt_conf_live = R.string.dt_conf_live;
        public static final int dt_conf_live_cmd_stop = R.string.dt_conf_live_cmd_stop;
        public static final int dt_conf_live_continue = R.string.dt_conf_live_continue;
        public static final int dt_conf_live_host_only = R.string.dt_conf_live_host_only;
        public static final int dt_conf_live_link_copied = R.string.dt_conf_live_link_copied;
        public static final int dt_conf_live_start = R.string.dt_conf_live_start;
        public static final int dt_conf_mcu_meeting_place = R.string.dt_conf_mcu_meeting_place;
        public static final int dt_conf_menu_focus_member = R.string.dt_conf_menu_focus_member;
        public static final int dt_conf_mozi_leave_conf_message = R.string.dt_conf_mozi_leave_conf_message;
        public static final int dt_conf_mozi_rotate_screen = R.string.dt_conf_mozi_rotate_screen;
        public static final int dt_conf_network_timeout_terminal_desc = R.string.dt_conf_network_timeout_terminal_desc;
        public static final int dt_conf_open = R.string.dt_conf_open;
        public static final int dt_conf_participants = R.string.dt_conf_participants;
        public static final int dt_conf_qrcode_join_tips = R.string.dt_conf_qrcode_join_tips;
        public static final int dt_conf_qrcode_save_photo_failed = R.string.dt_conf_qrcode_save_photo_failed;
        public static final int dt_conf_qrcode_save_photo_success = R.string.dt_conf_qrcode_save_photo_success;
        public static final int dt_conf_remove_cohost = R.string.dt_conf_remove_cohost;
        /**
         * Same R field as string.dt_conf_safe. string.dt_conf_safe_manager is a different
         * resource.
         */
        public static final int dt_conf_safe = R.string.dt_conf_safe;
        public static final int dt_conf_scale_tips = R.string.dt_conf_scale_tips;
        public static final int dt_conf_set_cohost = R.string.dt_conf_set_cohost;
        public static final int dt_conf_start_video = R.string.dt_conf_start_video;
        public static final int dt_conf_sticky_member = R.string.dt_conf_sticky_member;
        public static final int dt_conf_sticky_member_desc = R.string.dt_conf_sticky_member_desc;
        public static final int dt_conf_stop_screencast = R.string.dt_conf_stop_screencast;
        public static final int dt_conf_stop_video = R.string.dt_conf_stop_video;
        public static final int dt_conf_system_mic_muted_tips = R.string.dt_conf_system_mic_muted_tips;
        public static final int dt_conf_system_mic_unmute_confirm = R.string.dt_conf_system_mic_unmute_confirm;
        public static final int dt_conf_system_mic_unmute_reject = R.string.dt_conf_system_mic_unmute_reject;
        public static final int dt_conf_transfer_host = R.string.dt_conf_transfer_host;
        public static final int dt_conf_transfer_host_confirm_message = R.string.dt_conf_transfer_host_confirm_message;
        public static final int dt_conf_video_collaborative_become_share_host_message = R.string.dt_conf_video_collaborative_become_share_host_message;
        public static final int dt_conf_video_collaborative_become_share_host_neg_btn = R.string.dt_conf_video_collaborative_become_share_host_neg_btn;
        public static final int dt_conf_video_collaborative_become_share_host_pos_btn = R.string.dt_conf_video_collaborative_become_share_host_pos_btn;
        public static final int dt_conf_video_collaborative_cancel_force_follow = R.string.dt_conf_video_collaborative_cancel_force_follow;
        public static final int dt_conf_video_collaborative_cancel_force_follow_confirm = R.string.dt_conf_video_collaborative_cancel_force_follow_confirm;
        public static final int dt_conf_video_collaborative_cancel_force_follow_prompt_text = R.string.dt_conf_video_collaborative_cancel_force_follow_prompt_text;
        public static final int dt_conf_video_collaborative_cancel_force_follow_prompt_title = R.string.dt_conf_video_collaborative_cancel_force_follow_prompt_title;
        public static final int dt_conf_video_collaborative_follow = R.string.dt_conf_video_collaborative_follow;
        public static final int dt_conf_video_collaborative_following = R.string.dt_conf_video_collaborative_following;
        public static final int dt_conf_video_collaborative_force_follow = R.string.dt_conf_video_collaborative_force_follow;
        public static final int dt_conf_video_collaborative_force_follow_confirm = R.string.dt_conf_video_collaborative_force_follow_confirm;
        public static final int dt_conf_video_collaborative_force_follow_follower_following_toast = R.string.dt_conf_video_collaborative_force_follow_follower_following_toast;
        public static final int dt_conf_video_collaborative_force_follow_follower_stop_following_toast = R.string.dt_conf_video_collaborative_force_follow_follower_stop_following_toast;
        public static final int dt_conf_video_collaborative_force_follow_not_now = R.string.dt_conf_video_collaborative_force_follow_not_now;
        public static final int dt_conf_video_collaborative_force_follow_prompt_text = R.string.dt_conf_video_collaborative_force_follow_prompt_text;
        public static final int dt_conf_video_collaborative_force_follow_prompt_title = R.string.dt_conf_video_collaborative_force_follow_prompt_title;
        public static final int dt_conf_video_collaborative_share_doc = R.string.dt_conf_video_collaborative_share_doc;
        public static final int dt_conf_video_collaborative_stop_share = R.string.dt_conf_video_collaborative_stop_share;
        public static final int dt_conf_video_effect_open_camera_tips = R.string.dt_conf_video_effect_open_camera_tips;
        public static final int dt_conf_virtual = R.string.dt_conf_virtual;
        public static final int dt_conf_virtual_card_add_pic_format_no_support_toast = R.string.dt_conf_virtual_card_add_pic_format_no_support_toast;
        public static final int dt_conf_virtual_card_delete_dialog_fail = R.string.dt_conf_virtual_card_delete_dialog_fail;
        public static final int dt_conf_virtual_delete = R.string.dt_conf_virtual_delete;
        public static final int dt_conf_virtual_delete_question = R.string.dt_conf_virtual_delete_question;
        public static final int dt_conf_virtual_imgpix_lessthan_min = R.string.dt_conf_virtual_imgpix_lessthan_min;
        public static final int dt_conf_virtual_imgpix_outof_max = R.string.dt_conf_virtual_imgpix_outof_max;
        public static final int dt_conf_virtual_load_failed = R.string.dt_conf_virtual_load_failed;
        public static final int dt_conf_virtual_rechoice = R.string.dt_conf_virtual_rechoice;
        public static final int dt_conf_virtual_review_failure_prompt_content = R.string.dt_conf_virtual_review_failure_prompt_content;
        public static final int dt_conf_virtual_review_failure_prompt_title = R.string.dt_conf_virtual_review_failure_prompt_title;
        public static final int dt_conf_virtual_support_localresource_max_count = R.string.dt_conf_virtual_support_localresource_max_count;
        public static final int dt_conference_setting = R.string.dt_conference_setting;
        public static final int dt_conference_voip_waiting_accept = R.string.dt_conference_voip_waiting_accept;
        public static final int dt_flash_minutes_conf_summary = R.string.dt_flash_minutes_conf_summary;
        public static final int dt_function_not_support_x86 = R.string.dt_function_not_support_x86;
        public static final int dt_host_disallow_change_nickname = R.string.dt_host_disallow_change_nickname;
        public static final int dt_mozi_cancel_mute = R.string.dt_mozi_cancel_mute;
        public static final int dt_mozi_conf_follow_sharing_tip = R.string.dt_mozi_conf_follow_sharing_tip;
        public static final int dt_mozi_conf_start_browsing_toast = R.string.dt_mozi_conf_start_browsing_toast;
        public static final int dt_mozi_conf_start_following_toast = R.string.dt_mozi_conf_start_following_toast;
        public static final int dt_mozi_conf_touch_follow_sharer = R.string.dt_mozi_conf_touch_follow_sharer;
        public static final int dt_mozi_host_recording_screen_tip = R.string.dt_mozi_host_recording_screen_tip;
        public static final int dt_mozi_limit_close_camera_toast = R.string.dt_mozi_limit_close_camera_toast;
        public static final int dt_mozi_member_speaking = R.string.dt_mozi_member_speaking;
        public static final int dt_mozi_share_forbidden_tips = R.string.dt_mozi_share_forbidden_tips;
        public static final int dt_mozi_talk_paused_tips = R.string.dt_mozi_talk_paused_tips;
        public static final int dt_mozi_unmute_authorize_action = R.string.dt_mozi_unmute_authorize_action;
        public static final int dt_project_space_name_empty_warn = R.string.dt_project_space_name_empty_warn;
        public static final int icon_XDS_smallarrow_simple_left_s = R.string.icon_XDS_smallarrow_simple_left_s;
        public static final int icon_checkbox = R.string.icon_checkbox;
        public static final int icon_checkbox_fill = R.string.icon_checkbox_fill;
        public static final int icon_more = R.string.icon_more;
        public static final int icon_phone_fill = R.string.icon_phone_fill;
        public static final int login_cancel = R.string.login_cancel;
        public static final int sure = R.string.sure;
    }

    /**
     * Despite the holder's name, its one field reads R.attr, not R.style. The value is a theme
     * attribute id, to resolve through a Theme, and not a style id for setTheme. The style ids are
     * in the style holder at the end.
     */
    public static final class ThemeIds {
        /**
         * Same R field as attr.tele_ui_attr_common_level1_base, so the two constants are equal.
         */
        public static final int tele_ui_attr_common_level1_base = R.attr.tele_ui_attr_common_level1_base;
    }

    /**
     * Another R.id holder with the same lookup rules as IdResources. Each id must exist in the
     * tree it is searched in, or findViewById returns null.
     */
    public static final class ViewIds {
        /**
         * Same R field as id.dt_conf_trans_device_btn. dt_conf_trans_device_btn_with_code in id is
         * a separate view id.
         */
        public static final int dt_conf_trans_device_btn = R.id.dt_conf_trans_device_btn;
        public static final int dt_conf_trans_device_code_edit = R.id.dt_conf_trans_device_code_edit;
        /**
         * Differs from layout_root in IdResources and id. The two names read different R fields
         * and are not interchangeable in a lookup.
         */
        public static final int root_layout = R.id.root_layout;
    }

    /**
     * The lowercase holder names mirror R's own inner classes, so ResourceIds3.attr.x sits beside
     * R.attr.x. Values here are attribute ids and must be resolved through a Theme, so they can
     * change when the activity switches between the two styles below.
     */
    public static final class attr {
        public static final int tele_ui_attr_action_icon_color = R.attr.tele_ui_attr_action_icon_color;
        /**
         * Same R field as AttrIds.tele_ui_attr_bg_tabbar_color, so the two constants are equal.
         */
        public static final int tele_ui_attr_bg_tabbar_color = R.attr.tele_ui_attr_bg_tabbar_color;
        /**
         * Same R field as ThemeIds.tele_ui_attr_common_level1_base, so the two constants are
         * equal.
         */
        public static final int tele_ui_attr_common_level1_base = R.attr.tele_ui_attr_common_level1_base;
        public static final int tele_ui_attr_common_level2_base = R.attr.tele_ui_attr_common_level2_base;
        public static final int tele_ui_attr_common_level4_base = R.attr.tele_ui_attr_common_level4_base;
        /**
         * An attribute id, which yields a color only after theme resolution. Reading it with
         * Resources.getColor would fail, because it names an attribute, not a color resource.
         */
        public static final int tele_ui_attr_decor_large_bg_color = R.attr.tele_ui_attr_decor_large_bg_color;
    }

    /**
     * Lowercase counterpart of ColorIds, also reading R.color. Three names, conf_control_bg_color,
     * ui_common_red1_color and ui_common_white1_color, appear in both holders and hold equal
     * values there.
     */
    public static final class color {
        public static final int conf_control_bg_color = R.color.conf_control_bg_color;
        public static final int conf_decor_view_large_background_color = R.color.conf_decor_view_large_background_color;
        public static final int final_common_level1_base_color = R.color.final_common_level1_base_color;
        /**
         * A plain color resource. Unlike attr.tele_ui_attr_action_icon_color, it resolves the same
         * way under either theme style, varying only with resource configuration qualifiers.
         */
        public static final int tele_ui_action_icon_color_dark = R.color.tele_ui_action_icon_color_dark;
        /**
         * The level1 and level2 dark colors are separate R.color fields. Each is read directly
         * with getColor, with no theme lookup.
         */
        public static final int tele_ui_common_level1_base_dark = R.color.tele_ui_common_level1_base_dark;
        public static final int tele_ui_common_level2_base_dark = R.color.tele_ui_common_level2_base_dark;
        public static final int ui_common_level2_white_text_color = R.color.ui_common_level2_white_text_color;
        public static final int ui_common_level4_base_color = R.color.ui_common_level4_base_color;
        public static final int ui_common_red1_color = R.color.ui_common_red1_color;
        public static final int ui_common_white1_color = R.color.ui_common_white1_color;
    }

    /**
     * Dimension ids from R.dimen, like DimenResources. Each value is an id to resolve with
     * getDimensionPixelSize or getDimension, not a pixel count.
     */
    public static final class dimen {
        public static final int conf_menu_dialog_indicator_item_size = R.dimen.conf_menu_dialog_indicator_item_size;
        public static final int conf_menu_dialog_recycler_item_height = R.dimen.conf_menu_dialog_recycler_item_height;
        public static final int conf_menu_dialog_recycler_padding = R.dimen.conf_menu_dialog_recycler_padding;
        public static final int conf_running_video_item_radius = R.dimen.conf_running_video_item_radius;
        /**
         * Pad dialog height and width are separate resources. Setting a dialog window size needs
         * both values, each read and converted to pixels on its own.
         */
        public static final int conf_setting_pad_dialog_height = R.dimen.conf_setting_pad_dialog_height;
        public static final int conf_setting_pad_dialog_width = R.dimen.conf_setting_pad_dialog_width;
    }

    /**
     * Drawable ids from R.drawable. mozi_conf_share_icon also appears in DrawableResources with
     * the same value. Each other name here is its own resource.
     */
    public static final class drawable {
        public static final int bg_shape_black2_corner6_rect = R.drawable.bg_shape_black2_corner6_rect;
        public static final int conf_recording = R.drawable.conf_recording;
        /**
         * conf_trans_device_detected and conf_trans_device_detecting are two separate drawables,
         * so a view that shows both states sets one id or the other.
         */
        public static final int conf_trans_device_detected = R.drawable.conf_trans_device_detected;
        public static final int conf_trans_device_detecting = R.drawable.conf_trans_device_detecting;
        public static final int conf_trans_device_sound_wave = R.drawable.conf_trans_device_sound_wave;
        public static final int ic_collect_log_video = R.drawable.ic_collect_log_video;
        public static final int mozi_conf_share_icon = R.drawable.mozi_conf_share_icon;
        public static final int tele_ui_bg_bottom_sheet_settings = R.drawable.tele_ui_bg_bottom_sheet_settings;
        /**
         * The pad and phone menu dialog backgrounds are separate drawables, and the caller picks
         * one. No selection happens in this class.
         */
        public static final int tele_ui_bg_conf_menu_dialog_pad = R.drawable.tele_ui_bg_conf_menu_dialog_pad;
        public static final int tele_ui_bg_conf_menu_dialog_phone = R.drawable.tele_ui_bg_conf_menu_dialog_phone;
        public static final int tele_ui_bg_conf_menu_indicator_item = R.drawable.tele_ui_bg_conf_menu_indicator_item;
        public static final int tele_ui_bg_conf_privilege_description_page_top_bar = R.drawable.tele_ui_bg_conf_privilege_description_page_top_bar;
        public static final int tele_ui_bg_conf_setting_pad_dialog = R.drawable.tele_ui_bg_conf_setting_pad_dialog;
    }

    /**
     * View ids from R.id, like IdResources. icon_user_avatar, layout_root, tv_icon and
     * dt_conf_trans_device_btn also appear in IdResources or ViewIds with equal values.
     */
    public static final class id {
        public static final int back = R.id.back;
        public static final int btn_close = R.id.btn_close;
        public static final int conf_pager = R.id.conf_pager;
        public static final int dt_conf_trans_device_animation = R.id.dt_conf_trans_device_animation;
        public static final int dt_conf_trans_device_btn = R.id.dt_conf_trans_device_btn;
        public static final int dt_conf_trans_device_btn_with_code = R.id.dt_conf_trans_device_btn_with_code;
        public static final int dt_conf_trans_device_img = R.id.dt_conf_trans_device_img;
        public static final int dt_conf_trans_device_msg = R.id.dt_conf_trans_device_msg;
        public static final int dt_conf_trans_device_tips = R.id.dt_conf_trans_device_tips;
        public static final int dt_conf_trans_device_with_code = R.id.dt_conf_trans_device_with_code;
        public static final int empty_view = R.id.empty_view;
        public static final int fl_watermark = R.id.fl_watermark;
        public static final int fl_watermark_switch = R.id.fl_watermark_switch;
        /**
         * Same R field as IdResources.icon_user_avatar, so the two constants are equal.
         */
        public static final int icon_user_avatar = R.id.icon_user_avatar;
        public static final int invalid_action = R.id.invalid_action;
        public static final int invalid_msg = R.id.invalid_msg;
        public static final int invalid_title = R.id.invalid_title;
        public static final int iv_conf_collecting = R.id.iv_conf_collecting;
        public static final int iv_watermark = R.id.iv_watermark;
        public static final int layout_conf_content_fragment = R.id.layout_conf_content_fragment;
        public static final int layout_root = R.id.layout_root;
        public static final int left_button_area = R.id.left_button_area;
        public static final int ll_indicator = R.id.ll_indicator;
        public static final int ll_view_pager_dots = R.id.ll_view_pager_dots;
        public static final int member_view = R.id.member_view;
        public static final int pager_packer = R.id.pager_packer;
        public static final int privilege_guide_action = R.id.privilege_guide_action;
        public static final int privilege_guide_action_arrow = R.id.privilege_guide_action_arrow;
        public static final int privilege_guide_message = R.id.privilege_guide_message;
        public static final int recycler = R.id.recycler;
        public static final int reminder_view_v2 = R.id.reminder_view_v2;
        public static final int retake = R.id.retake;
        public static final int right_button_area = R.id.right_button_area;
        public static final int share = R.id.share;
        public static final int tv_collecting_log = R.id.tv_collecting_log;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_icon = R.id.tv_icon;
        public static final int tv_superscript = R.id.tv_superscript;
        public static final int tv_title = R.id.tv_title;
        public static final int txt_user_nick = R.id.txt_user_nick;
        public static final int view_dial_in_action = R.id.view_dial_in_action;
        public static final int view_dial_in_phone_numbers = R.id.view_dial_in_phone_numbers;
        public static final int view_pager_menu = R.id.view_pager_menu;
    }

    /**
     * Layout ids from R.layout, inflated the same way as the LayoutResources entries. Each inflate
     * call builds a fresh view tree.
     */
    public static final class layout {
        public static final int fragment_tele_conf_running_focus = R.layout.fragment_tele_conf_running_focus;
        /**
         * A separate resource from fragment_tele_conf_running_focus above. The two are inflated
         * independently, and each has its own view ids.
         */
        public static final int fragment_tele_conf_running_focus_content = R.layout.fragment_tele_conf_running_focus_content;
        public static final int fragment_tele_talk_end_page = R.layout.fragment_tele_talk_end_page;
        public static final int fragment_tele_video_conf_running_horizontal_pager = R.layout.fragment_tele_video_conf_running_horizontal_pager;
        /**
         * The v2 pager layout is its own resource, distinct from the one above. Code that switches
         * between them must look up only ids present in the layout it inflated.
         */
        public static final int fragment_tele_video_conf_running_horizontal_pager_v2 = R.layout.fragment_tele_video_conf_running_horizontal_pager_v2;
        public static final int fragment_tele_video_conf_watermark = R.layout.fragment_tele_video_conf_watermark;
        public static final int fragment_teleconf_running_title_local_focusing = R.layout.fragment_teleconf_running_title_local_focusing;
        /**
         * Differs from LayoutResources.layout_audio_talk_float_v3. Both ids exist side by side,
         * and neither replaces the other here.
         */
        public static final int layout_audio_talk_float_v4 = R.layout.layout_audio_talk_float_v4;
        public static final int layout_conf_menu_dialog = R.layout.layout_conf_menu_dialog;
        public static final int layout_conf_menu_item_view = R.layout.layout_conf_menu_item_view;
        public static final int layout_conf_menu_slash_item_view = R.layout.layout_conf_menu_slash_item_view;
        public static final int layout_video_conf_float_v4 = R.layout.layout_video_conf_float_v4;
        public static final int tele_layout_collecting = R.layout.tele_layout_collecting;
        public static final int tele_ui_teleconf_more_settings_privilege_description_top_bar = R.layout.tele_ui_teleconf_more_settings_privilege_description_top_bar;
        public static final int teleconf_fragment_group_photo_detail = R.layout.teleconf_fragment_group_photo_detail;
        public static final int teleconf_layout_mozi_trans_device_detect = R.layout.teleconf_layout_mozi_trans_device_detect;
        public static final int teleconf_layout_mozi_trans_device_detect_failed = R.layout.teleconf_layout_mozi_trans_device_detect_failed;
    }

    /**
     * String ids from R.string, like StringIds. app_name, cancel, both df_conf_watermark tips,
     * dt_conf_group_photo_title and dt_conf_safe appear in both holders with equal values.
     */
    public static final class string {
        public static final int app_name = R.string.app_name;
        public static final int cancel = R.string.cancel;
        public static final int df_conf_global_watermark_tips = R.string.df_conf_global_watermark_tips;
        public static final int df_conf_security_group_watermark_tips = R.string.df_conf_security_group_watermark_tips;
        public static final int df_conf_watermark_disabled_tips = R.string.df_conf_watermark_disabled_tips;
        public static final int df_conf_watermark_enabled_tips = R.string.df_conf_watermark_enabled_tips;
        /**
         * The title, message, positive and negative texts of this group are four separate strings.
         * A caller building a dialog reads each one with getString.
         */
        public static final int dt_conf_collect_info_confirm_stop_msg = R.string.dt_conf_collect_info_confirm_stop_msg;
        public static final int dt_conf_collect_info_confirm_stop_negative = R.string.dt_conf_collect_info_confirm_stop_negative;
        public static final int dt_conf_collect_info_confirm_stop_positive = R.string.dt_conf_collect_info_confirm_stop_positive;
        public static final int dt_conf_collect_info_confirm_stop_title = R.string.dt_conf_collect_info_confirm_stop_title;
        public static final int dt_conf_group_photo_detail_failed = R.string.dt_conf_group_photo_detail_failed;
        public static final int dt_conf_group_photo_detail_footer = R.string.dt_conf_group_photo_detail_footer;
        public static final int dt_conf_group_photo_detail_retake = R.string.dt_conf_group_photo_detail_retake;
        public static final int dt_conf_group_photo_title = R.string.dt_conf_group_photo_title;
        public static final int dt_conf_mozi_participants_right_new = R.string.dt_conf_mozi_participants_right_new;
        public static final int dt_conf_mozi_refresh = R.string.dt_conf_mozi_refresh;
        public static final int dt_conf_privilege_dial_in_collapse = R.string.dt_conf_privilege_dial_in_collapse;
        public static final int dt_conf_privilege_dial_in_more_number = R.string.dt_conf_privilege_dial_in_more_number;
        public static final int dt_conf_privilege_dial_in_open_now = R.string.dt_conf_privilege_dial_in_open_now;
        public static final int dt_conf_safe = R.string.dt_conf_safe;
        public static final int dt_conf_safe_manager = R.string.dt_conf_safe_manager;
        public static final int dt_conf_to_room_connnect_tips = R.string.dt_conf_to_room_connnect_tips;
        public static final int dt_conf_to_room_progress_tips = R.string.dt_conf_to_room_progress_tips;
        public static final int dt_conf_to_room_switch_tips = R.string.dt_conf_to_room_switch_tips;
        public static final int dt_conf_video_home_live_ongoing = R.string.dt_conf_video_home_live_ongoing;
        public static final int dt_mozi_door_guard_visitor = R.string.dt_mozi_door_guard_visitor;
        public static final int dt_project_space_upload_success = R.string.dt_project_space_upload_success;
        /**
         * Resolves through getString like the other entries, for the current locale at the time of
         * the call.
         */
        public static final int loading = R.string.loading;
    }

    /**
     * Style ids from R.style, the kind of value Activity.setTheme or a ContextThemeWrapper takes.
     * setTheme affects only views inflated after it, so it normally comes before setContentView.
     * The attribute ids above resolve against whichever of these two styles is active.
     */
    public static final class style {
        public static final int TeleTheme_Dark = R.style.TeleTheme_Dark;
        public static final int TeleTheme_Light = R.style.TeleTheme_Light;
    }
}
