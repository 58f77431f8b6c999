/*
 * Gathers R ids for the IM screens into nested classes, one or more per resource kind, each field
 * taking its value from the R field it names. Several names appear twice. ColorIds and color share
 * ui_common_blue1_color and the level1 and level2 base colors, DimenIds and dimen share
 * chat_item_max_width, and DrawableIds and drawable share fg_im_chat_card_view. Each pair reads
 * one R field, so both copies are equal. Removing or renaming a resource breaks compilation here
 * before any screen runs.
 */
package unnamed;

/**
 * Resource ids the IM screens use, taken from R.
 */
public final class ResourceIds2 {

    /**
     * No instances are made; callers read only the static fields of the nested groups.
     */
    private ResourceIds2() {
    }

    /**
     * Color resource ids, not ARGB values; ResourceUtils.getColor, used the same way by the replay
     * window, turns an id into the color for the current theme.
     */
    public static final class ColorIds {
        public static final int common_text_selected_bg_color = R.color.common_text_selected_bg_color;
        public static final int im_chat_pc_state_icon_color = R.color.im_chat_pc_state_icon_color;
        public static final int screenshot_back = R.color.screenshot_back;
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_blue3_color = R.color.ui_common_blue3_color;
        public static final int ui_common_level1_base_color = R.color.ui_common_level1_base_color;
        public static final int ui_common_level2_base_color = R.color.ui_common_level2_base_color;
        public static final int ui_common_level4_base_color = R.color.ui_common_level4_base_color;
        public static final int ui_common_orange1_color = R.color.ui_common_orange1_color;
        public static final int ui_common_red1_color = R.color.ui_common_red1_color;
        public static final int ui_theme_primary1_color = R.color.ui_theme_primary1_color;
    }

    /**
     * One color id in its own group, separate from ColorIds and color.
     */
    public static final class Colors {
        public static final int ui_common_link_color = R.color.ui_common_link_color;
    }

    /**
     * Dimension ids, not sizes; Resources.getDimensionPixelSize or getDimension gives the measured
     * value, while the id used directly as a size would be an unrelated large number.
     */
    public static final class DimenIds {
        /**
         * Also held by the dimen group below; both read the same R field.
         */
        public static final int chat_item_max_width = R.dimen.chat_item_max_width;
        public static final int im_chat_detail_pc_state_icon_text_left_margin = R.dimen.im_chat_detail_pc_state_icon_text_left_margin;
        public static final int im_chat_detail_pc_state_icon_text_size = R.dimen.im_chat_detail_pc_state_icon_text_size;
        public static final int im_chat_pic_corner_radius = R.dimen.im_chat_pic_corner_radius;
        public static final int im_group_tag_height = R.dimen.im_group_tag_height;
        public static final int im_group_tag_size_for_global = R.dimen.im_group_tag_size_for_global;
    }

    /**
     * Drawable ids; they load through Resources.getDrawable or ImageView.setImageResource.
     */
    public static final class DrawableIds {
        public static final int avatar_setting_take_photo_black = R.drawable.avatar_setting_take_photo_black;
        public static final int chat_conv_icon_encrypt = R.drawable.chat_conv_icon_encrypt;
        public static final int fg_im_chat_card_view = R.drawable.fg_im_chat_card_view;
        public static final int icon_duplicate_message_btn = R.drawable.icon_duplicate_message_btn;
        public static final int im_chat_video_arrow_left = R.drawable.im_chat_video_arrow_left;
        public static final int im_chat_video_arrow_right = R.drawable.im_chat_video_arrow_right;
        public static final int im_chat_video_bg = R.drawable.im_chat_video_bg;
        public static final int im_conversation_add_round_rect_icon = R.drawable.im_conversation_add_round_rect_icon;
        public static final int im_conversation_delete_round_rect_icon = R.drawable.im_conversation_delete_round_rect_icon;
        /**
         * This entry and the _v2 entry below are distinct resources with distinct ids; nothing in
         * this class chooses between them.
         */
        public static final int input_panel_voice_btn_pressed = R.drawable.input_panel_voice_btn_pressed;
        public static final int input_panel_voice_btn_pressed_v2 = R.drawable.input_panel_voice_btn_pressed_v2;
    }

    /**
     * View ids for the audio-to-text action row; they are found only in a layout that declares
     * them.
     */
    public static final class Ids {
        public static final int chatting_auto_audio_to_text_rate_tv = R.id.chatting_auto_audio_to_text_rate_tv;
        public static final int chatting_auto_audio_to_text_tip_tv = R.id.chatting_auto_audio_to_text_tip_tv;
        public static final int divider_audio_to_text_action = R.id.divider_audio_to_text_action;
        public static final int layout_click_interaction = R.id.layout_click_interaction;
    }

    /**
     * Layout ids for LayoutInflater.inflate; unlike most groups, they are not in alphabetical
     * order.
     */
    public static final class LayoutIds {
        public static final int fragment_im_category_edit_or_create = R.layout.fragment_im_category_edit_or_create;
        public static final int im_item_category_conversation = R.layout.im_item_category_conversation;
        public static final int activity_create_group_v3 = R.layout.activity_create_group_v3;
        /**
         * The field drops the im_ prefix of the R layout it reads, so a search for the R name
         * finds this field under a shorter name.
         */
        public static final int view_conversation_setting_name = R.layout.im_view_conversation_setting_name;
        public static final int session_item_category_span = R.layout.session_item_category_span;
        /**
         * The four chatting_item layouts are separate resources for incoming and outgoing rows,
         * each with a video variant; the caller picks by direction and type.
         */
        public static final int chatting_item_from = R.layout.chatting_item_from;
        public static final int chatting_item_to = R.layout.chatting_item_to;
        public static final int chatting_item_from_video = R.layout.chatting_item_from_video;
        public static final int chatting_item_to_video = R.layout.chatting_item_to_video;
        public static final int view_combined_msg_grid = R.layout.view_combined_msg_grid;
    }

    /**
     * A raw resource id; Resources.openRawResource reads it as a byte stream, and audio APIs such
     * as SoundPool.load or MediaPlayer.create take the id directly.
     */
    public static final class RawIds {
        public static final int audio_send_voice = R.raw.audio_send_voice;
    }

    /**
     * String ids; ResUtils.getString resolves one to text, and any resource that holds format
     * arguments needs Resources.getString(id, args) instead.
     */
    public static final class StringIds {
        /**
         * The fold and unfold texts are a pair of separate resources; the caller shows the one
         * that matches the current state.
         */
        public static final int XDS_arrow_fold_txl = R.string.XDS_arrow_fold_txl;
        public static final int XDS_arrow_unfold_txl = R.string.XDS_arrow_unfold_txl;
        public static final int add_group_member_operation = R.string.add_group_member_operation;
        public static final int add_member_success = R.string.add_member_success;
        public static final int and_dynamic_video_so_loading = R.string.and_dynamic_video_so_loading;
        public static final int and_save = R.string.and_save;
        public static final int and_wukong_error_param_error = R.string.and_wukong_error_param_error;
        public static final int announce_group = R.string.announce_group;
        /**
         * This cancel and the sure and dt_common_confirm entries further down are three separate
         * resources, not one shared text.
         */
        public static final int cancel = R.string.cancel;
        public static final int chat_unread_message_tip = R.string.chat_unread_message_tip;
        public static final int create_normal_conversation = R.string.create_normal_conversation;
        public static final int dt_accessibility_conversation_member_delete = R.string.dt_accessibility_conversation_member_delete;
        public static final int dt_accessibility_conversation_send = R.string.dt_accessibility_conversation_send;
        public static final int dt_banned_cannot_do_this_operation = R.string.dt_banned_cannot_do_this_operation;
        /**
         * The day, hour, minute and week patterns and minute_one_in are five separate ids; nothing
         * here maps a time span to one of them.
         */
        public static final int dt_calendar_time_pattern_day_AT = R.string.dt_calendar_time_pattern_day_AT;
        public static final int dt_calendar_time_pattern_hour_AT = R.string.dt_calendar_time_pattern_hour_AT;
        public static final int dt_calendar_time_pattern_minute_AT = R.string.dt_calendar_time_pattern_minute_AT;
        public static final int dt_calendar_time_pattern_minute_one_in = R.string.dt_calendar_time_pattern_minute_one_in;
        public static final int dt_calendar_time_pattern_week_AT = R.string.dt_calendar_time_pattern_week_AT;
        public static final int dt_common_calendar = R.string.dt_common_calendar;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
        public static final int dt_common_unsupported = R.string.dt_common_unsupported;
        public static final int dt_cspace_send_local_file = R.string.dt_cspace_send_local_file;
        public static final int dt_drive_send_space_file = R.string.dt_drive_send_space_file;
        public static final int dt_exclusive_function_blocked = R.string.dt_exclusive_function_blocked;
        public static final int dt_im_calendar_entry_desc_suffix = R.string.dt_im_calendar_entry_desc_suffix;
        public static final int dt_im_category_count_over_limits = R.string.dt_im_category_count_over_limits;
        public static final int dt_im_category_create_title = R.string.dt_im_category_create_title;
        public static final int dt_im_category_edit_conversation_desc = R.string.dt_im_category_edit_conversation_desc;
        public static final int dt_im_category_edit_delete_cancel = R.string.dt_im_category_edit_delete_cancel;
        public static final int dt_im_category_edit_delete_category = R.string.dt_im_category_edit_delete_category;
        public static final int dt_im_category_edit_delete_message = R.string.dt_im_category_edit_delete_message;
        public static final int dt_im_category_edit_delete_sure = R.string.dt_im_category_edit_delete_sure;
        public static final int dt_im_category_edit_delete_title = R.string.dt_im_category_edit_delete_title;
        public static final int dt_im_category_edit_hint = R.string.dt_im_category_edit_hint;
        public static final int dt_im_category_edit_title = R.string.dt_im_category_edit_title;
        public static final int dt_im_category_invalid_name = R.string.dt_im_category_invalid_name;
        public static final int dt_im_category_name_too_length_AT = R.string.dt_im_category_name_too_length_AT;
        public static final int dt_im_category_title_limit_tips = R.string.dt_im_category_title_limit_tips;
        public static final int dt_im_comment_link_tip = R.string.dt_im_comment_link_tip;
        public static final int dt_im_conversation_at_all_title = R.string.dt_im_conversation_at_all_title;
        public static final int dt_im_convert_to_group_announcement = R.string.dt_im_convert_to_group_announcement;
        public static final int dt_im_copy_send_image = R.string.dt_im_copy_send_image;
        public static final int dt_im_create_group_belong_to_external_desc = R.string.dt_im_create_group_belong_to_external_desc;
        public static final int dt_im_create_group_belong_to_individu_desc = R.string.dt_im_create_group_belong_to_individu_desc;
        public static final int dt_im_create_group_belong_to_internal_desc = R.string.dt_im_create_group_belong_to_internal_desc;
        public static final int dt_im_create_group_cool_app_title = R.string.dt_im_create_group_cool_app_title;
        public static final int dt_im_create_group_external = R.string.dt_im_create_group_external;
        public static final int dt_im_create_group_individu = R.string.dt_im_create_group_individu;
        public static final int dt_im_create_group_internal = R.string.dt_im_create_group_internal;
        public static final int dt_im_group_setting_add_member_check_tip = R.string.dt_im_group_setting_add_member_check_tip;
        public static final int dt_im_message_not_found_tip = R.string.dt_im_message_not_found_tip;
        public static final int dt_im_message_quote = R.string.dt_im_message_quote;
        public static final int dt_im_message_recall_tip = R.string.dt_im_message_recall_tip;
        public static final int dt_im_msg_group_view_article = R.string.dt_im_msg_group_view_article;
        public static final int dt_im_msg_has_recalled = R.string.dt_im_msg_has_recalled;
        public static final int dt_im_msg_mute_setting = R.string.dt_im_msg_mute_setting;
        public static final int dt_im_msg_view_link_preview_collapse_button = R.string.dt_im_msg_view_link_preview_collapse_button;
        public static final int dt_im_msg_view_link_preview_expand_button = R.string.dt_im_msg_view_link_preview_expand_button;
        public static final int dt_im_only_group_owner_and_admin_can_edit_announcement = R.string.dt_im_only_group_owner_and_admin_can_edit_announcement;
        public static final int dt_im_send_multi_join_group_invites_toast = R.string.dt_im_send_multi_join_group_invites_toast;
        public static final int dt_im_send_single_join_group_invite_toast = R.string.dt_im_send_single_join_group_invite_toast;
        public static final int dt_manage_notify = R.string.dt_manage_notify;
        /**
         * Check and uncheck are separate resources; the caller picks one by state.
         */
        public static final int dt_messagestatus_onlyone_check = R.string.dt_messagestatus_onlyone_check;
        public static final int dt_messagestatus_onlyone_uncheck = R.string.dt_messagestatus_onlyone_uncheck;
        public static final int dt_operation_failed_try_later = R.string.dt_operation_failed_try_later;
        public static final int dt_send = R.string.dt_send;
        public static final int dt_title_must_not_empty = R.string.dt_title_must_not_empty;
        public static final int icon_XDS_Management = R.string.icon_XDS_Management;
        /**
         * Ten separate R values from NO0 to NO9; nothing guarantees they are consecutive, so a
         * digit must select its field by name rather than by adding to the NO0 id.
         */
        public static final int icon_chat_NO0 = R.string.icon_chat_NO0;
        public static final int icon_chat_NO1 = R.string.icon_chat_NO1;
        public static final int icon_chat_NO2 = R.string.icon_chat_NO2;
        public static final int icon_chat_NO3 = R.string.icon_chat_NO3;
        public static final int icon_chat_NO4 = R.string.icon_chat_NO4;
        public static final int icon_chat_NO5 = R.string.icon_chat_NO5;
        public static final int icon_chat_NO6 = R.string.icon_chat_NO6;
        public static final int icon_chat_NO7 = R.string.icon_chat_NO7;
        public static final int icon_chat_NO8 = R.string.icon_chat_NO8;
        public static final int icon_chat_NO9 = R.string.icon_chat_NO9;
        /**
         * The icon_ entries are string resources despite their prefix and resolve through
         * getString.
         */
        public static final int icon_importroster_fill = R.string.icon_importroster_fill;
        public static final int icon_inform = R.string.icon_inform;
        public static final int icon_signal = R.string.icon_signal;
        public static final int member_count = R.string.member_count;
        public static final int notification_at_title = R.string.notification_at_title;
        public static final int record_access_denied = R.string.record_access_denied;
        public static final int remove_conversation_avatar_confirm = R.string.remove_conversation_avatar_confirm;
        public static final int sure = R.string.sure;
        public static final int tip_special = R.string.tip_special;
        /**
         * These last five entries do not follow the alphabetical order above, so look a name up by
         * search rather than by its position.
         */
        public static final int dt_realm_msg_transfer_dialog_tips = R.string.dt_realm_msg_transfer_dialog_tips;
        public static final int dt_file_descrpt_dialog_tips = R.string.dt_file_descrpt_dialog_tips;
        public static final int dt_realm_favorite_trasnfer_tips = R.string.dt_realm_favorite_trasnfer_tips;
        public static final int dt_file_realm_transfer_warning_tips = R.string.dt_file_realm_transfer_warning_tips;
        public static final int dt_common_confirm = R.string.dt_common_confirm;
    }

    /**
     * A style id, for arguments that take a theme or style resource such as the themeResId of a
     * Dialog constructor; it is not a layout or a view id.
     */
    public static final class StyleIds {
        public static final int NoAnimationDialog = R.style.NoAnimationDialog;
    }

    /**
     * The largest group of view ids; view ids are also held in Ids and id, and an id resolves
     * through findViewById only where an inflated layout declares it.
     */
    public static final class ViewIds {
        public static final int add_operation = R.id.add_operation;
        public static final int btn_create_group = R.id.btn_create_group;
        public static final int btn_save = R.id.btn_save;
        public static final int category_unread = R.id.category_unread;
        public static final int chat_pc_state_icon_view_id = R.id.chat_pc_state_icon_view_id;
        public static final int chatting_at_all_2_announcement = R.id.chatting_at_all_2_announcement;
        public static final int chatting_at_all_2_ding = R.id.chatting_at_all_2_ding;
        public static final int chatting_at_all_convert_divide_line = R.id.chatting_at_all_convert_divide_line;
        public static final int chatting_at_all_convert_layout = R.id.chatting_at_all_convert_layout;
        public static final int chatting_at_all_convert_middle_line = R.id.chatting_at_all_convert_middle_line;
        public static final int chatting_content_translate_tv = R.id.chatting_content_translate_tv;
        public static final int chatting_content_tv = R.id.chatting_content_tv;
        public static final int chatting_content_view_stub = R.id.chatting_content_view_stub;
        public static final int chatting_status_progress = R.id.chatting_status_progress;
        public static final int check_answer = R.id.check_answer;
        public static final int combined_card_view = R.id.combined_card_view;
        public static final int container = R.id.container;
        public static final int cool_app_divider = R.id.cool_app_divider;
        public static final int cool_app_stub_scene = R.id.cool_app_stub_scene;
        public static final int create_ticket = R.id.create_ticket;
        public static final int dt_category_expand_icon = R.id.dt_category_expand_icon;
        public static final int dt_icon_tv = R.id.dt_icon_tv;
        public static final int edt_category_name = R.id.edt_category_name;
        public static final int edt_conversation_title = R.id.edt_conversation_title;
        public static final int embed_card_view = R.id.embed_card_view;
        public static final int enterprise_belong_to_icon_tag = R.id.enterprise_belong_to_icon_tag;
        public static final int feedback = R.id.feedback;
        public static final int group_avatar = R.id.group_avatar;
        public static final int group_member_grid_view = R.id.group_member_grid_view;
        public static final int layout_embed_link_card = R.id.layout_embed_link_card;
        public static final int ll_container = R.id.ll_container;
        public static final int ll_cool_app_container = R.id.ll_cool_app_container;
        public static final int ll_cool_app_loading = R.id.ll_cool_app_loading;
        public static final int ll_cool_app_view_container = R.id.ll_cool_app_view_container;
        public static final int ll_enterprise_belong_to = R.id.ll_enterprise_belong_to;
        public static final int ll_save = R.id.ll_save;
        public static final int ll_scene_type_switch = R.id.ll_scene_type_switch;
        public static final int recycler_view = R.id.recycler_view;
        public static final int rv_embed_card = R.id.rv_embed_card;
        public static final int safe_chat_icon = R.id.safe_chat_icon;
        public static final int stub_svr_layout = R.id.stub_svr_layout;
        public static final int top_line = R.id.top_line;
        public static final int tv_avatar = R.id.tv_avatar;
        public static final int tv_back = R.id.tv_back;
        public static final int tv_category_tips = R.id.tv_category_tips;
        public static final int tv_conversation_desc = R.id.tv_conversation_desc;
        public static final int tv_conversation_title = R.id.tv_conversation_title;
        public static final int tv_cool_app_title = R.id.tv_cool_app_title;
        public static final int tv_enterprise_belong_to_desc = R.id.tv_enterprise_belong_to_desc;
        public static final int tv_enterprise_belong_to_name = R.id.tv_enterprise_belong_to_name;
        public static final int tv_fold = R.id.tv_fold;
        public static final int tv_group_member_count = R.id.tv_group_member_count;
        public static final int tv_manage_notify = R.id.tv_manage_notify;
        public static final int tv_num = R.id.tv_num;
        public static final int tv_remove = R.id.tv_remove;
        public static final int tv_scene_type_name = R.id.tv_scene_type_name;
        public static final int tv_sure = R.id.tv_sure;
        public static final int tv_title = R.id.tv_title;
        /**
         * Any R.id value is also a valid key for View.setTag(int, Object), which rejects keys that
         * are not app resource ids.
         */
        public static final int v7_item_bind_item_grout_tag_data_id = R.id.v7_item_bind_item_grout_tag_data_id;
        public static final int vs_layout_link_card = R.id.vs_layout_link_card;
    }

    /**
     * Lowercase group named like R's own inner class; inside this package, code that names color
     * alone gets this group, while R.color still means R's.
     */
    public static final class color {
        /**
         * The first of several entries that repeat ColorIds; blue1, level1 and level2 read the
         * same R fields as there.
         */
        public static final int im_color_topic_interaction_concern = R.color.im_color_topic_interaction_concern;
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_inverse_content_fg_color_alpha_28 = R.color.ui_common_inverse_content_fg_color_alpha_28;
        public static final int ui_common_level1_base_color = R.color.ui_common_level1_base_color;
        public static final int ui_common_level2_base_color = R.color.ui_common_level2_base_color;
        public static final int ui_common_line_light_color = R.color.ui_common_line_light_color;
        public static final int ui_common_white1_color = R.color.ui_common_white1_color;
    }

    /**
     * Dimension ids, not sizes: dp24 and dp8 hold resource ids, not the numbers 24 and 8, and the
     * pixel value comes from getDimensionPixelSize for the current density.
     */
    public static final class dimen {
        /**
         * Equal to DimenIds.chat_item_max_width, since both read one R field.
         */
        public static final int chat_item_max_width = R.dimen.chat_item_max_width;
        public static final int chatting_item_topic_interaction = R.dimen.chatting_item_topic_interaction;
        public static final int dp24 = R.dimen.dp24;
        public static final int dp8 = R.dimen.dp8;
        public static final int im_chat_card_bg_radius = R.dimen.im_chat_card_bg_radius;
        /**
         * The slash_command_item dimensions pair by name with the _ly layouts below, but nothing
         * in this class links a layout to its size.
         */
        public static final int slash_command_item_bottom_margin = R.dimen.slash_command_item_bottom_margin;
        public static final int slash_command_item_content_height = R.dimen.slash_command_item_content_height;
        public static final int slash_command_item_group_title_height = R.dimen.slash_command_item_group_title_height;
        public static final int slash_command_item_group_title_top_margin = R.dimen.slash_command_item_group_title_top_margin;
        public static final int slash_command_item_icon_size = R.dimen.slash_command_item_icon_size;
        public static final int slash_command_item_line_height = R.dimen.slash_command_item_line_height;
        public static final int slash_command_item_top_margin = R.dimen.slash_command_item_top_margin;
    }

    /**
     * Drawable ids; fg_im_chat_card_view equals the DrawableIds entry of the same name.
     */
    public static final class drawable {
        public static final int fg_im_chat_card_view = R.drawable.fg_im_chat_card_view;
        public static final int item_topic_interaction_background = R.drawable.item_topic_interaction_background;
    }

    /**
     * View ids for card, slash-command and unknown-message rows; they are separate from Ids and
     * ViewIds, and each resolves only in a layout that declares it.
     */
    public static final class id {
        public static final int card_view_container = R.id.card_view_container;
        public static final int chatting_btn = R.id.chatting_btn;
        public static final int chatting_card_view = R.id.chatting_card_view;
        public static final int chatting_image = R.id.chatting_image;
        public static final int chatting_title = R.id.chatting_title;
        public static final int chatting_unknow_content = R.id.chatting_unknow_content;
        public static final int icon_id = R.id.icon_id;
        public static final int img_msg_water_mark = R.id.img_msg_water_mark;
        public static final int iv = R.id.iv;
        public static final int menu = R.id.menu;
        public static final int new_top_menu = R.id.new_top_menu;
        public static final int slash_command_item_info_id = R.id.slash_command_item_info_id;
        public static final int subtitle_id = R.id.subtitle_id;
        public static final int title_id = R.id.title_id;
        public static final int tv = R.id.tv;
        public static final int tv_sub = R.id.tv_sub;
        public static final int unknown_view = R.id.unknown_view;
    }

    /**
     * Layout ids for the slash-command list rows, one per row kind, each inflated with
     * LayoutInflater.inflate.
     */
    public static final class layout {
        public static final int slash_command_item_bottom_margin_ly = R.layout.slash_command_item_bottom_margin_ly;
        public static final int slash_command_item_content_ly = R.layout.slash_command_item_content_ly;
        public static final int slash_command_item_group_title_ly = R.layout.slash_command_item_group_title_ly;
        public static final int slash_command_item_line_ly = R.layout.slash_command_item_line_ly;
        public static final int slash_command_item_top_margin_ly = R.layout.slash_command_item_top_margin_ly;
    }

    /**
     * String ids; icon_next_arrow and icon_star_fill are strings despite their prefix, and
     * dt_common_num_people is a separate resource from member_count in StringIds.
     */
    public static final class string {
        public static final int dt_common_comma = R.string.dt_common_comma;
        public static final int dt_common_num_people = R.string.dt_common_num_people;
        public static final int icon_next_arrow = R.string.icon_next_arrow;
        public static final int icon_star_fill = R.string.icon_star_fill;
        public static final int more = R.string.more;
    }
}
