/*
 * Resource ids of the search pages, copied from R into nested classes named as R's own groups
 * (color, dimen, drawable, id, layout, string). Code can read them here in the same form, such as
 * SearchResources.id.tv_reset. Each value is read from R when its nested class is first used,
 * because that is when Java initializes that class's static fields. No class here holds state or
 * methods beyond the ids.
 */
package unnamed;

/** Resource ids (from {@link R}) of the search pages. */
public final class SearchResources {

    /**
     * The private constructor keeps the holder from being created; only its static nested classes
     * are used.
     */
    private SearchResources() {
    }

    /**
     * Each nested class has a private constructor, so none of them can be created; they only group
     * the constants.
     */
    public static final class color {
        private color() {
        }

        /**
         * Every field is assigned straight from the R field of the same name, so it always holds
         * that id.
         */
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_green1_color = R.color.ui_common_green1_color;
        public static final int ui_common_level2_base_color = R.color.ui_common_level2_base_color;
        public static final int ui_common_orange1_color = R.color.ui_common_orange1_color;
    }

    /**
     * One dimension id and no others; adding a dimension means adding a field here that reads the
     * same R field.
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int dp8 = R.dimen.dp8;
    }

    /**
     * Two checkbox images, two history backgrounds and three tip backgrounds, each read from
     * R.drawable under the same name.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int checkbox_normal = R.drawable.checkbox_normal;
        public static final int checkbox_pressed = R.drawable.checkbox_pressed;
        public static final int search_history_bg_rect_selector = R.drawable.search_history_bg_rect_selector;
        public static final int search_history_blue_bg_rect_selector = R.drawable.search_history_blue_bg_rect_selector;
        public static final int tips_blue_bg = R.drawable.tips_blue_bg;
        public static final int tips_green_bg = R.drawable.tips_green_bg;
        public static final int tips_orange_bg = R.drawable.tips_orange_bg;
    }

    /**
     * View ids that the search pages look up in their layouts; each keeps the name of its R.id
     * field.
     */
    public static final class id {
        private id() {
        }

        public static final int display_name = R.id.display_name;
        public static final int divider_filter = R.id.divider_filter;
        public static final int divider_panel = R.id.divider_panel;
        public static final int iv_by_conversation = R.id.iv_by_conversation;
        public static final int iv_professional = R.id.iv_professional;
        public static final int ly_by_conversation = R.id.ly_by_conversation;
        public static final int ly_filter_container = R.id.ly_filter_container;
        public static final int ly_idle_menu = R.id.ly_idle_menu;
        public static final int ly_panel = R.id.ly_panel;
        public static final int ly_professional = R.id.ly_professional;
        public static final int ly_tips_1 = R.id.ly_tips_1;
        public static final int ly_tips_2 = R.id.ly_tips_2;
        public static final int pay_wall = R.id.pay_wall;
        public static final int search_filter_conversation = R.id.search_filter_conversation;
        public static final int search_filter_disturb = R.id.search_filter_disturb;
        public static final int search_filter_sender = R.id.search_filter_sender;
        public static final int search_filter_time = R.id.search_filter_time;
        public static final int tv_msg_count = R.id.tv_msg_count;
        public static final int tv_professional = R.id.tv_professional;
        public static final int tv_reset = R.id.tv_reset;
        public static final int tv_tips_icon_1 = R.id.tv_tips_icon_1;
        public static final int tv_tips_icon_2 = R.id.tv_tips_icon_2;
        public static final int tv_tips_text_1 = R.id.tv_tips_text_1;
        public static final int tv_tips_text_2 = R.id.tv_tips_text_2;
    }

    /**
     * Layouts the search pages inflate, read from R.layout under the same names.
     */
    public static final class layout {
        private layout() {
        }

        public static final int item_search_filter = R.layout.item_search_filter;
        public static final int layout_search_filter_qiyi_view = R.layout.layout_search_filter_qiyi_view;
    }

    /**
     * String ids, icon ids included, each taken from R.string under the same name.
     */
    public static final class string {
        private string() {
        }

        public static final int dt_common_clean_time = R.string.dt_common_clean_time;
        public static final int dt_datepicker_time = R.string.dt_datepicker_time;
        public static final int dt_search_category_sender = R.string.dt_search_category_sender;
        public static final int dt_search_condition_end_time = R.string.dt_search_condition_end_time;
        public static final int dt_search_condition_start_time = R.string.dt_search_condition_start_time;
        public static final int dt_search_message_filter_mute = R.string.dt_search_message_filter_mute;
        public static final int dt_search_message_group_tip = R.string.dt_search_message_group_tip;
        public static final int dt_search_message_tip_encrypt = R.string.dt_search_message_tip_encrypt;
        public static final int dt_search_message_tip_native = R.string.dt_search_message_tip_native;
        public static final int dt_search_message_tip_network = R.string.dt_search_message_tip_network;
        public static final int dt_search_narrow_group = R.string.dt_search_narrow_group;
        public static final int icon_cloud_history = R.string.icon_cloud_history;
        public static final int icon_mobilephone = R.string.icon_mobilephone;
        public static final int icon_safety = R.string.icon_safety;
        public static final int search_chat_message_count = R.string.search_chat_message_count;
    }
}
