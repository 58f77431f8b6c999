/*
 * Re-exposes selected resource ids from R as constants, grouped in nested classes named after R's
 * resource kinds (color, drawable, id, layout), so chat code can reach them through this one
 * class. Each constant is copied from the matching R field when its nested class is initialized.
 * The outer class and every nested class have private constructors, so none is ever instantiated.
 */
package unnamed;

/** Resource ids (from {@link R}) of the chat screens. */
public final class ChatResources {

    private ChatResources() {
    }

    public static final class color {
        private color() {
        }

        public static final int input_icon_text_color_normal = R.color.input_icon_text_color_normal;
        public static final int ui_common_theme_no_pressed_icon_bg_v2 = R.color.ui_common_theme_no_pressed_icon_bg_v2;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int add_app_model_bg = R.drawable.add_app_model_bg;
        public static final int add_app_model_bg_v2 = R.drawable.add_app_model_bg_v2;
    }

    public static final class id {
        private id() {
        }

        /**
         * These values come from R, so renaming an id in the layout resources means renaming the
         * matching constant here as well.
         */
        public static final int chat_app_button_icon = R.id.chat_app_button_icon;
        public static final int chat_app_button_title = R.id.chat_app_button_title;
        public static final int fl_app_button = R.id.fl_app_button;
        public static final int icon_container = R.id.icon_container;
        public static final int iv_red_dot = R.id.iv_red_dot;
        public static final int ll_select_custom_date = R.id.ll_select_custom_date;
        public static final int tv_tips = R.id.tv_tips;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_chat_app_button = R.layout.layout_chat_app_button;
    }
}
