/*
 * Groups R ids for the call records page into nested classes by resource kind, each field taking
 * its value from the R field of the same name. The outer class only holds the groups.
 * ColorResources and color are separate groups of the same kind. Renaming or removing a resource
 * breaks compilation here.
 */
package unnamed;

/**
 * Resource ids of the call records page, taken from R.
 */
public final class ResIds {

    /**
     * No instances; only the static fields of the nested classes are read.
     */
    private ResIds() {
    }

    /**
     * Color resource ids, not ARGB values; resolve them, for example with ResourceUtils.getColor
     * as the replay window does, before use. The light, dark and final variants are separate
     * resources, and nothing here picks between them.
     */
    public static final class ColorResources {
        public static final int dark_ui_common_level3_base_color = R.color.dark_ui_common_level3_base_color;
        public static final int dark_ui_common_level4_base_color = R.color.dark_ui_common_level4_base_color;
        public static final int final_dark_ui_common_level1_base_color = R.color.final_dark_ui_common_level1_base_color;
        public static final int final_ui_common_level1_base_color = R.color.final_ui_common_level1_base_color;
        public static final int final_ui_common_level3_base_color = R.color.final_ui_common_level3_base_color;
        public static final int light_ui_common_level4_base_color = R.color.light_ui_common_level4_base_color;
    }

    /**
     * Two search backgrounds paired by dark and light, and notification icons in big and small
     * sizes with and without the conf_ prefix; the caller chooses which one to use.
     */
    public static final class DrawableIds {
        public static final int bg_conf_search_dark_bg = R.drawable.bg_conf_search_dark_bg;
        public static final int bg_conf_search_light_bg = R.drawable.bg_conf_search_light_bg;
        public static final int conf_notification_icon_big = R.drawable.conf_notification_icon_big;
        public static final int conf_notification_icon_small = R.drawable.conf_notification_icon_small;
        public static final int notification_icon_big = R.drawable.notification_icon_big;
        public static final int notification_icon_small = R.drawable.notification_icon_small;
    }

    /**
     * A single color id kept apart from ColorResources; the name is used as it stands.
     */
    public static final class color {
        public static final int txt_color_voip_home_tab_title_seletor = R.color.txt_color_voip_home_tab_title_seletor;
    }

    /**
     * View ids; findViewById finds them only in a layout that declares them, such as the two in
     * the layout group.
     */
    public static final class id {
        public static final int list_records = R.id.list_records;
        public static final int ll_empty = R.id.ll_empty;
        public static final int ll_loading = R.id.ll_loading;
        public static final int voip_keep_live_close_btn = R.id.voip_keep_live_close_btn;
        public static final int voip_keep_live_tips = R.id.voip_keep_live_tips;
        public static final int voip_record_pager = R.id.voip_record_pager;
        public static final int voip_record_search = R.id.voip_record_search;
        public static final int voip_record_tab = R.id.voip_record_tab;
    }

    public static final class layout {
        public static final int layout_voip_call_record_list = R.layout.layout_voip_call_record_list;
        public static final int layout_voip_call_record_page = R.layout.layout_voip_call_record_page;
    }

    /**
     * String ids; resolve them with ResUtils.getString, which passes them to
     * ResourceUtils.getString.
     */
    public static final class string {
        public static final int and_conf_voip_record_permission_warn_tip_2 = R.string.and_conf_voip_record_permission_warn_tip_2;
        public static final int dt_conf_all_tele_title = R.string.dt_conf_all_tele_title;
        public static final int dt_conference_missed_call_title = R.string.dt_conference_missed_call_title;
        public static final int dt_conference_record_delete_fail = R.string.dt_conference_record_delete_fail;
        public static final int dt_conference_record_delete_forbidden_tip = R.string.dt_conference_record_delete_forbidden_tip;
        public static final int dt_conference_record_delete_success = R.string.dt_conference_record_delete_success;
        public static final int dt_focus_online_projection_tips = R.string.dt_focus_online_projection_tips;
        public static final int dt_mozi_start_conf_title_suffix = R.string.dt_mozi_start_conf_title_suffix;
        public static final int dt_projection_participants_share_your_screen = R.string.dt_projection_participants_share_your_screen;
    }
}
