/*
 * Exposes chosen R ids of several kinds (attributes, colours, drawables, view ids, layouts) in
 * nested holders, under both CamelCase and R-style lowercase holder names. Each field holds the
 * same int as the R field it copies.
 */
package unnamed;

/**
 * Resource ids of the grid pager and dialog lists, taken from R.
 */
public final class TeleResources {

    /**
     * No instances; only the static holders are used.
     */
    private TeleResources() {
    }

    /**
     * Attribute ids name theme attributes, not values; the colour or drawable behind one comes
     * from resolving it against a theme.
     */
    public static final class AttrResources {
        public static final int tele_ui_attr_decor_large_bg_color = R.attr.tele_ui_attr_decor_large_bg_color;
        public static final int tele_ui_attr_shape_view_pager_dots = R.attr.tele_ui_attr_shape_view_pager_dots;
    }

    /**
     * ColorIds and the lowercase color class both hold R.color ids.
     */
    public static final class ColorIds {
        public static final int conf_decor_view_large_background_color = R.color.conf_decor_view_large_background_color;
    }

    public static final class DrawableResources {
        public static final int conf_pager_dot = R.drawable.conf_pager_dot;
    }

    public static final class IdResources {
        public static final int conf_pager = R.id.conf_pager;
        public static final int ll_view_pager_dots = R.id.ll_view_pager_dots;
        public static final int pager_packer = R.id.pager_packer;
    }

    public static final class LayoutResources {
        public static final int fragment_tele_video_conf_running_horizontal_pager = R.layout.fragment_tele_video_conf_running_horizontal_pager;
        public static final int fragment_tele_video_conf_running_horizontal_pager_v2 = R.layout.fragment_tele_video_conf_running_horizontal_pager_v2;
    }

    /**
     * attr and AttrResources both hold R.attr values but share no name.
     * tele_ui_attr_common_level1_base and level2_base are also in TeleUiResources.Attrs, and
     * level2_base is in TeleconfR.AttrResources as well.
     */
    public static final class attr {
        public static final int tele_ui_attr_common_level1_base = R.attr.tele_ui_attr_common_level1_base;
        public static final int tele_ui_attr_common_level2_base = R.attr.tele_ui_attr_common_level2_base;
        public static final int tele_ui_attr_line_hard_color = R.attr.tele_ui_attr_line_hard_color;
    }

    public static final class color {
        public static final int ui_common_level1_base_color = R.color.ui_common_level1_base_color;
        public static final int ui_common_level2_base_color = R.color.ui_common_level2_base_color;
        public static final int ui_common_level6_base_color = R.color.ui_common_level6_base_color;
    }

    public static final class id {
        public static final int dialog_header_message = R.id.dialog_header_message;
        public static final int dialog_header_title = R.id.dialog_header_title;
        public static final int tv_content = R.id.tv_content;
        public static final int v_divider = R.id.v_divider;
    }

    public static final class layout {
        /**
         * The leading underscore stays because the field must have the same name as its R layout.
         */
        public static final int _ui_private_common_dialog_list_item_layout = R.layout._ui_private_common_dialog_list_item_layout;
    }
}
