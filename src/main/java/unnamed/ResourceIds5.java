/*
 * Holds R ids in nested classes, one per resource kind, so callers write for example
 * ResourceIds5.StringResources.unknown_error instead of R.string.unknown_error. Each field is
 * assigned from the R field of the same name, so the two hold the same int. The classes keep no
 * other state and need no call order.
 */
package unnamed;

/** Resource ids the minutes pages use, taken from R. */
public final class ResourceIds5 {

    /**
     * Private and empty, so the holder is never instantiated and only its static nested fields are
     * used.
     */
    private ResourceIds5() {
    }

    public static final class StringResources {
        public static final int unknown_error = R.string.unknown_error;
        public static final int dt_i_know = R.string.dt_i_know;
        public static final int dt_flash_minutes_record_finished = R.string.dt_flash_minutes_record_finished;
        public static final int dt_common_video_to_text = R.string.dt_common_video_to_text;
        public static final int dt_flash_minutes_request_fail = R.string.dt_flash_minutes_request_fail;
        public static final int dt_flash_minutes_live_convert_success_tip = R.string.dt_flash_minutes_live_convert_success_tip;
        public static final int dt_flash_minutes_live_convert_ing_tip = R.string.dt_flash_minutes_live_convert_ing_tip;
        /**
         * Both icon entries are R.string ids, not drawables, so they must be read with a string
         * lookup such as ResourceUtils.getString.
         */
        public static final int icon_checkbox_fill = R.string.icon_checkbox_fill;
        public static final int icon_checkbox = R.string.icon_checkbox;
        public static final int dt_flash_minutes_exporting_msg = R.string.dt_flash_minutes_exporting_msg;
        public static final int dt_flash_minutes_export_fail = R.string.dt_flash_minutes_export_fail;
        public static final int dt_flash_minutes_no_edit_permission = R.string.dt_flash_minutes_no_edit_permission;
        public static final int dt_flash_minutes_detail_delete_tip = R.string.dt_flash_minutes_detail_delete_tip;
    }

    public static final class ColorResources {
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_action_icon_disable_color = R.color.ui_common_action_icon_disable_color;
    }

    public static final class LayoutResources {
        /**
         * Layout ids sit in two holders, LayoutResources here and the lowercase layout class
         * below, so a caller has to use the one that declares the id it wants.
         */
        public static final int flash_minutes_export_doc_select_layout = R.layout.flash_minutes_export_doc_select_layout;
    }

    public static final class IdResources {
        public static final int owner_layout = R.id.owner_layout;
        public static final int time_layout = R.id.time_layout;
        public static final int icon_owner = R.id.icon_owner;
        public static final int icon_time = R.id.icon_time;
        public static final int icon_cancel = R.id.icon_cancel;
        public static final int export_tip_layout = R.id.export_tip_layout;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_export = R.id.tv_export;
    }

    public static final class layout {
        public static final int offline_flash_minutes_base_list_layout = R.layout.offline_flash_minutes_base_list_layout;
    }

    /**
     * The lowercase names match R's own nesting, so code written against R.id.recycler_view can
     * switch to this holder by changing only the outer class name.
     */
    public static final class id {
        public static final int recycler_view = R.id.recycler_view;
    }
}
