/*
 * Copies selected attr, drawable, color, id and layout values of R into nested holders, each
 * assigned from the R field of the same name. The holders keep no other state.
 */
package unnamed;

/**
 * Resource ids of the tool tips, taken from R.
 */
public final class ResourceIds7 {

    private ResourceIds7() {
    }

    public static final class AttrIds {
        /**
         * This is an attribute id, not a value: it has to be resolved against a theme to reach the
         * actual resource.
         */
        public static final int tele_ui_attr_shape_view_pager_dots = R.attr.tele_ui_attr_shape_view_pager_dots;
    }

    public static final class DrawableIds {
        public static final int conf_pager_dot = R.drawable.conf_pager_dot;
    }

    public static final class color {
        public static final int conf_tip_popup_bg_color_dark = R.color.conf_tip_popup_bg_color_dark;
        public static final int conf_tip_popup_shadow_color_dark = R.color.conf_tip_popup_shadow_color_dark;
    }

    public static final class id {
        public static final int tool_tip_close = R.id.tool_tip_close;
        public static final int tool_tip_text = R.id.tool_tip_text;
        public static final int tool_tip_action = R.id.tool_tip_action;
    }

    public static final class layout {
        public static final int _ui_tool_tip_view = R.layout._ui_tool_tip_view;
        public static final int layout_tele_tool_tip_action = R.layout.layout_tele_tool_tip_action;
    }
}
