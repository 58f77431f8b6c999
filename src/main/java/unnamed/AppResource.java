/*
 * Re-exports resource ids from R in nested classes named like R's own, so the cloud-space lists
 * and the space server client reach them through one class. Each field copies the R field of the
 * same name; there is no lookup or state, and the values are whatever the resource build assigns.
 */
package unnamed;

/**
 * Resource ids the cloud-space lists and the space server client use, taken from R.
 */
public final class AppResource {

    /**
     * Private so the holder is never instantiated; only its nested constants are used.
     */
    private AppResource() {
    }

    /**
     * String ids used directly, as R.string ones would be; the two icon entries are also strings
     * in R's string table, not drawables.
     */
    public static final class string {
        public static final int cspace_upload_wait = R.string.cspace_upload_wait;
        public static final int cspace_upload_fail = R.string.cspace_upload_fail;
        public static final int icon_suspend = R.string.icon_suspend;
        public static final int icon_refresh = R.string.icon_refresh;
    }

    /** Texts read through a string lookup rather than set by id. */
    public static final class StringIds {
        /**
         * Same kind of R.string ids as in string, kept in their own class; moving one between the
         * two changes only the qualifier callers write, not the value.
         */
        public static final int dt_cspace_fail_tip = R.string.dt_cspace_fail_tip;
        public static final int dt_cspace_invalid_result_tip = R.string.dt_cspace_invalid_result_tip;
        public static final int dt_cspace_invalid_param_tip = R.string.dt_cspace_invalid_param_tip;
        public static final int alm_search_no_result = R.string.alm_search_no_result;
        public static final int alm_cmail_load_complete = R.string.alm_cmail_load_complete;
    }

    /**
     * Color resource ids, not ARGB values; they must be resolved through the resources before
     * drawing with them.
     */
    public static final class color {
        public static final int ui_common_line_light_color = R.color.ui_common_line_light_color;
        public static final int ui_common_level3_base_color = R.color.ui_common_level3_base_color;
        public static final int ui_common_fg_color = R.color.ui_common_fg_color;
        public static final int ui_common_black2_color = R.color.ui_common_black2_color;
        public static final int cspace_file_icon_light = R.color.cspace_file_icon_light;
        public static final int cspace_file_icon_dark = R.color.cspace_file_icon_dark;
    }

    /**
     * Drawable ids; names such as file_unkonwn and cspace_dentry_icon_boarder must match the R
     * field spelling exactly, since the right-hand side is checked against R at compile time.
     */
    public static final class drawable {
        public static final int protected_file = R.drawable.protected_file;
        public static final int file_unkonwn = R.drawable.file_unkonwn;
        public static final int avatar_safe_icon = R.drawable.avatar_safe_icon;
        public static final int space_video_album_default = R.drawable.space_video_album_default;
        public static final int encrypted_and_protected_file = R.drawable.encrypted_and_protected_file;
        public static final int cspace_dentry_icon_boarder = R.drawable.cspace_dentry_icon_boarder;
    }

    /**
     * Layout resource ids, passed to a LayoutInflater rather than used as view ids.
     */
    public static final class layout {
        public static final int cspace_file_transfer_header = R.layout.cspace_file_transfer_header;
        public static final int cspace_dentry_list_upload_item = R.layout.cspace_dentry_list_upload_item;
        public static final int cspace_dentry_list_item = R.layout.cspace_dentry_list_item;
        public static final int cspace_dentry_footer = R.layout.cspace_dentry_footer;
    }

    /**
     * View ids searched for inside inflated layouts; findViewById returns null for an id that the
     * searched view tree does not declare.
     */
    public static final class id {
        /**
         * Listed without grouping by layout; one id may appear in several layouts, and which view
         * is found depends on the tree searched.
         */
        public static final int tv_upload_state = R.id.tv_upload_state;
        public static final int tv_name = R.id.tv_name;
        public static final int pb_progress = R.id.pb_progress;
        public static final int iv_video_flag = R.id.iv_video_flag;
        public static final int iv_red_dot_flag = R.id.iv_red_dot_flag;
        public static final int iv_link_flag = R.id.iv_link_flag;
        public static final int iv_icon_boarder = R.id.iv_icon_boarder;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_encrpt_flag = R.id.iv_encrpt_flag;
        public static final int v_upload_control_divider = R.id.v_upload_control_divider;
        public static final int tv_upload_pause_all = R.id.tv_upload_pause_all;
        public static final int tv_text = R.id.tv_text;
        public static final int tv_size = R.id.tv_size;
        public static final int tv_read_statistic = R.id.tv_read_statistic;
        public static final int tv_path = R.id.tv_path;
        public static final int tv_online_edit_statistics = R.id.tv_online_edit_statistics;
        public static final int tv_online_edit_state = R.id.tv_online_edit_state;
        public static final int tv_online_edit_modify_time = R.id.tv_online_edit_modify_time;
        public static final int tv_online_edit_modifier = R.id.tv_online_edit_modifier;
        public static final int tv_online_edit_icon = R.id.tv_online_edit_icon;
        public static final int tv_online_edit_creator_tip = R.id.tv_online_edit_creator_tip;
        public static final int tv_online_edit_creator = R.id.tv_online_edit_creator;
        public static final int tv_modify_time = R.id.tv_modify_time;
        public static final int tv_expire_time = R.id.tv_expire_time;
        public static final int tv_creator = R.id.tv_creator;
        public static final int rl_item = R.id.rl_item;
        public static final int online_edit_divider = R.id.online_edit_divider;
        public static final int ll_upload_pause_all = R.id.ll_upload_pause_all;
        public static final int ll_upload_delete_all = R.id.ll_upload_delete_all;
        public static final int ll_upload_control_bar = R.id.ll_upload_control_bar;
        public static final int ll_statistic_info = R.id.ll_statistic_info;
        public static final int ll_root = R.id.ll_root;
        public static final int ll_online_edit_info = R.id.ll_online_edit_info;
        public static final int ll_common_info = R.id.ll_common_info;
        public static final int iftv_upload_pause_all = R.id.iftv_upload_pause_all;
        public static final int iftv_pause = R.id.iftv_pause;
        public static final int iftv_more = R.id.iftv_more;
        public static final int iftv_delete = R.id.iftv_delete;
        /**
         * The table's order carries no meaning, so new ids can be added anywhere.
         */
        public static final int cb_select = R.id.cb_select;
    }
}
