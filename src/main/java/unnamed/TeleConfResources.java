/*
 * Holds resource ids in two naming styles. There are CamelCase holders (IdResources,
 * LayoutResources) and lowercase holders named after R's own inner classes (color, drawable, id,
 * layout, string), so TeleConfResources.id.x reads like R.id.x. Every field copies the R field of
 * the same name. Nothing here resolves a resource.
 */
package unnamed;

/**
 * Resource ids of the bottom sheets, danmaku panel and home list, taken from R.
 */
public final class TeleConfResources {

    /**
     * No instances; callers use only the static holders.
     */
    private TeleConfResources() {
    }

    /**
     * IdResources and the lowercase id class both hold R.id values, and no id appears in both.
     * Check both before adding one so it is not listed twice.
     */
    public static final class IdResources {
        public static final int conf_bottom_sheet_dialog_root = R.id.conf_bottom_sheet_dialog_root;
        public static final int conf_bottom_sheet_item_content = R.id.conf_bottom_sheet_item_content;
        public static final int conf_bottom_sheet_item_decor_text = R.id.conf_bottom_sheet_item_decor_text;
        public static final int conf_bottom_sheet_item_footnote = R.id.conf_bottom_sheet_item_footnote;
        public static final int conf_bottom_sheet_item_reddot = R.id.conf_bottom_sheet_item_reddot;
    }

    /**
     * Layout ids are split the same way: the bottom sheet layouts are here and all other layouts
     * are in the lowercase layout class.
     */
    public static final class LayoutResources {
        public static final int layout_conf_bottom_sheet_dialog = R.layout.layout_conf_bottom_sheet_dialog;
        public static final int layout_conf_bottom_sheet_item = R.layout.layout_conf_bottom_sheet_item;
    }

    /**
     * These are colour resource ids, not ARGB values; turning one into a colour needs a Context or
     * Resources lookup.
     */
    public static final class color {
        public static final int ui_common_bg_z1_color = R.color.ui_common_bg_z1_color;
        public static final int ui_common_black1_color = R.color.ui_common_black1_color;
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_gray1_color = R.color.ui_common_gray1_color;
        /**
         * ui_common_level1_base_color also appears in TeleResources.color, and both fields hold
         * the same R value.
         */
        public static final int ui_common_level1_base_color = R.color.ui_common_level1_base_color;
    }

    /**
     * Drawable resource ids, to be handed to a drawable lookup or an image view.
     */
    public static final class drawable {
        public static final int conf_btn_bg_blue = R.drawable.conf_btn_bg_blue;
        public static final int conf_btn_bg_z1_with_gray_border = R.drawable.conf_btn_bg_z1_with_gray_border;
        public static final int icon_conf_list_empty = R.drawable.icon_conf_list_empty;
        public static final int icon_conf_list_empty_guid = R.drawable.icon_conf_list_empty_guid;
    }

    /**
     * View ids for findViewById and similar lookups; each value matches the R.id of the same name.
     */
    public static final class id {
        public static final int bt_create_conf = R.id.bt_create_conf;
        public static final int conf_danmaku_emotion_input = R.id.conf_danmaku_emotion_input;
        public static final int conf_danmaku_input_panel = R.id.conf_danmaku_input_panel;
        public static final int conf_danmaku_list = R.id.conf_danmaku_list;
        public static final int conf_danmaku_message_red_point = R.id.conf_danmaku_message_red_point;
        public static final int conf_danmaku_text_input = R.id.conf_danmaku_text_input;
        public static final int conf_emotion_list = R.id.conf_emotion_list;
        public static final int iv_empty_icon = R.id.iv_empty_icon;
        public static final int tv_empty_hint = R.id.tv_empty_hint;
    }

    /**
     * Layout ids for inflation. The layout_conf_home_item_ names form one family, beside the
     * fragment layouts and the empty-page layout.
     */
    public static final class layout {
        public static final int fragment_tele_video_conf_danmaku_panel = R.layout.fragment_tele_video_conf_danmaku_panel;
        public static final int fragment_tele_video_right_top_toggle_iconfont_item = R.layout.fragment_tele_video_right_top_toggle_iconfont_item;
        public static final int fragment_tele_video_right_top_vb_iconfont_item = R.layout.fragment_tele_video_right_top_vb_iconfont_item;
        public static final int layout_conf_home_item_empty = R.layout.layout_conf_home_item_empty;
        public static final int layout_conf_home_item_expand = R.layout.layout_conf_home_item_expand;
        public static final int layout_conf_home_item_history = R.layout.layout_conf_home_item_history;
        public static final int layout_conf_home_item_missed_voip = R.layout.layout_conf_home_item_missed_voip;
        public static final int layout_conf_home_item_running = R.layout.layout_conf_home_item_running;
        public static final int layout_conf_home_item_schedule = R.layout.layout_conf_home_item_schedule;
        public static final int layout_conf_home_item_schedule_empty = R.layout.layout_conf_home_item_schedule_empty;
        public static final int layout_conf_home_item_title = R.layout.layout_conf_home_item_title;
        public static final int layout_conf_list_empty_page = R.layout.layout_conf_list_empty_page;
        public static final int layout_conf_video_home_record_item = R.layout.layout_conf_video_home_record_item;
    }

    /**
     * String resource ids; a lookup turns each one into text for the current locale.
     */
    public static final class string {
        /**
         * Names keep R's exact spelling, including the mixed-case TL_ prefix, because each field
         * must match its R field.
         */
        public static final int TL_person_virtualbackground_24 = R.string.TL_person_virtualbackground_24;
        public static final int TL_switchcamera_24 = R.string.TL_switchcamera_24;
        public static final int and_load_no_more = R.string.and_load_no_more;
        /**
         * cancel and sure have no conf prefix; they copy the R.string entries of those bare names.
         */
        public static final int cancel = R.string.cancel;
        public static final int conf_txt_already_terminated = R.string.conf_txt_already_terminated;
        /**
         * conf_txt_timeout_warn_network_error is also in TeleconfR.StringIds, with the same R
         * value.
         */
        public static final int conf_txt_timeout_warn_network_error = R.string.conf_txt_timeout_warn_network_error;
        public static final int delete_tele_record = R.string.delete_tele_record;
        public static final int dt_conf_chat_page_title = R.string.dt_conf_chat_page_title;
        public static final int dt_conf_empty_guide = R.string.dt_conf_empty_guide;
        public static final int dt_conf_empty_guide_key = R.string.dt_conf_empty_guide_key;
        public static final int dt_conf_have_no_schedule = R.string.dt_conf_have_no_schedule;
        public static final int dt_conf_host_set_ban_words_toast = R.string.dt_conf_host_set_ban_words_toast;
        public static final int dt_conf_mozi_leave_conf_message = R.string.dt_conf_mozi_leave_conf_message;
        public static final int dt_conf_virtual_support_info = R.string.dt_conf_virtual_support_info;
        public static final int dt_mozi_join_conf_title = R.string.dt_mozi_join_conf_title;
        public static final int dtconf_view_detail = R.string.dtconf_view_detail;
        public static final int sure = R.string.sure;
    }
}
