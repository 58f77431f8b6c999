/*
 * Gives the live widgets and dialogs R ids in nested classes by resource type, in two naming
 * styles side by side. IdResources, LayoutResources, StringResources and Strings sit next to
 * lowercase, R-style color, dimen, drawable, id, layout, string and style. Each constant has the
 * same int as its R field, so a missing R entry stops compilation. No class can be made, as every
 * constructor is private.
 */
package unnamed;

/** Resource ids (from {@link R}) of the live widgets and dialogs. */
public final class LiveResourceIds {

    private LiveResourceIds() {
    }

    /**
     * R.id like the id class below; tv_lock_screen appears only here.
     */
    public static final class IdResources {
        private IdResources() {
        }

        public static final int tv_lock_screen = R.id.tv_lock_screen;
    }

    /**
     * R.layout, as is the layout class below; the two share no names.
     */
    public static final class LayoutResources {
        private LayoutResources() {
        }

        public static final int live_layout_lock_screen_widget = R.layout.live_layout_lock_screen_widget;
    }

    /**
     * These icon names are R.string ids, not drawables.
     */
    public static final class StringResources {
        private StringResources() {
        }

        public static final int icon_lock1_line = R.string.icon_lock1_line;
        public static final int icon_unlock1_line = R.string.icon_unlock1_line;
    }

    /**
     * A third class of R.string ids, next to StringResources and string; none of the three repeats
     * a name from another.
     */
    public static final class Strings {
        private Strings() {
        }

        public static final int dt_live_double_speed_playing = R.string.dt_live_double_speed_playing;
    }

    /**
     * R.color ids; comment_text_white_color differs from comment_text_color in LiveR.color.
     */
    public static final class color {
        private color() {
        }

        public static final int comment_text_white_color = R.color.comment_text_white_color;
        public static final int common_water1_color = R.color.common_water1_color;
    }

    /**
     * dp9, dp10 and dp16 are R.dimen ids, not sizes. They need resolving through Resources, such
     * as getDimensionPixelSize, before use as pixels.
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int dp10 = R.dimen.dp10;
        public static final int dp16 = R.dimen.dp16;
        public static final int dp9 = R.dimen.dp9;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int live_bg_blur_bottom_dialog = R.drawable.live_bg_blur_bottom_dialog;
        public static final int live_bg_blur_right_dialog = R.drawable.live_bg_blur_right_dialog;
        /**
         * The same id as live_common_bg in LiveR.drawable and LiveResources.DrawableResources.
         */
        public static final int live_common_bg = R.drawable.live_common_bg;
        public static final int live_viewer_punch_success_bg = R.drawable.live_viewer_punch_success_bg;
        public static final int live_viewer_punching_bg = R.drawable.live_viewer_punching_bg;
    }

    /**
     * All R.id, with no name shared with IdResources above.
     */
    public static final class id {
        private id() {
        }

        public static final int close_btn = R.id.close_btn;
        public static final int count_down = R.id.count_down;
        public static final int inviter = R.id.inviter;
        public static final int layout_root = R.id.layout_root;
        public static final int punch_layout = R.id.punch_layout;
        public static final int punch_text = R.id.punch_text;
        public static final int tv_barrage = R.id.tv_barrage;
        public static final int tv_hint_text = R.id.tv_hint_text;
        public static final int tv_icon_close = R.id.tv_icon_close;
    }

    public static final class layout {
        private layout() {
        }

        /**
         * Each _v2 layout is its own R entry with its own id, so both versions can be inflated
         * independently.
         */
        public static final int dialog_punch_view = R.layout.dialog_punch_view;
        public static final int dialog_punch_view_v2 = R.layout.dialog_punch_view_v2;
        public static final int item_view_barrage = R.layout.item_view_barrage;
        public static final int item_view_barrage_v2 = R.layout.item_view_barrage_v2;
        public static final int layout_live_choppy_hint_widget = R.layout.layout_live_choppy_hint_widget;
    }

    public static final class string {
        private string() {
        }

        /**
         * The same R.string.cancel held by LiveResources.StringResources and LiveResources.string.
         */
        public static final int cancel = R.string.cancel;
        public static final int dt_live_current_congested = R.string.dt_live_current_congested;
        public static final int dt_live_current_network_pool = R.string.dt_live_current_network_pool;
        public static final int dt_live_low_resolution = R.string.dt_live_low_resolution;
        public static final int dt_live_refresh = R.string.dt_live_refresh;
        public static final int dt_live_user_invite_punch = R.string.dt_live_user_invite_punch;
        public static final int dt_lv_live_punch_confirm_close_bt = R.string.dt_lv_live_punch_confirm_close_bt;
        public static final int dt_lv_live_punch_sign_close_confirm_text = R.string.dt_lv_live_punch_sign_close_confirm_text;
        public static final int icon_doublearrow_outlined = R.string.icon_doublearrow_outlined;
    }

    public static final class style {
        private style() {
        }

        /**
         * R.style ids, usable only where a style or theme resource id is taken.
         */
        public static final int DtTheme_BottomInFloating = R.style.DtTheme_BottomInFloating;
        public static final int DtTheme_RightInFloating = R.style.DtTheme_RightInFloating;
    }
}
