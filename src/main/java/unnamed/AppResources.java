/*
 * Re-exports resource ids from R in nested holder classes, each with a private constructor so none
 * is instantiated. Two naming schemes sit side by side: IdRes, Ids, LayoutRes and Strings, and the
 * lower-case id, layout, string, color, dimen and drawable that mirror R's own. Each field copies
 * the R field of the same name, with no state or lookup.
 */
package unnamed;

/** Resource ids (from {@link R}) of the calendar widgets and conference screens, grouped as their code names them. */
public final class AppResources {

    private AppResources() {
    }

    /**
     * View ids from R.id, apart from the lower-case id class below; both hold R.id values, so the
     * class chosen only changes how callers spell the reference.
     */
    public static final class IdRes {
        private IdRes() {
        }

        public static final int call_operate_layout = R.id.call_operate_layout;
        public static final int count_down = R.id.count_down;
        public static final int duration_text = R.id.duration_text;
        public static final int mask = R.id.mask;
        public static final int preview = R.id.preview;
        public static final int result = R.id.result;
        public static final int title = R.id.title;
        public static final int toggle_camera = R.id.toggle_camera;
    }

    /**
     * Despite the class name, every field here copies an R.string id, not an R.id.
     */
    public static final class Ids {
        private Ids() {
        }

        public static final int dt_conf_group_photo_snapshot_camera_off = R.string.dt_conf_group_photo_snapshot_camera_off;
        public static final int dt_conf_group_photo_snapshot_camera_on = R.string.dt_conf_group_photo_snapshot_camera_on;
        public static final int dt_conf_group_photo_snapshot_title = R.string.dt_conf_group_photo_snapshot_title;
        public static final int dt_conf_group_photo_snapshot_title_end = R.string.dt_conf_group_photo_snapshot_title_end;
        public static final int dt_conf_room_i_known = R.string.dt_conf_room_i_known;
    }

    /**
     * Layout ids from R.layout, beside the lower-case layout class.
     */
    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int layout_audio_talk_float_operate = R.layout.layout_audio_talk_float_operate;
        public static final int teleconf_fragment_snapshot_countdown = R.layout.teleconf_fragment_snapshot_countdown;
    }

    /**
     * String ids from R.string, a second holder beside the lower-case string class.
     */
    public static final class Strings {
        private Strings() {
        }

        public static final int dt_calendar_ding_schedule_event_remind_happen = R.string.dt_calendar_ding_schedule_event_remind_happen;
        public static final int dt_calendar_remind_later_snooze_at_minutes = R.string.dt_calendar_remind_later_snooze_at_minutes;
    }

    public static final class color {
        private color() {
        }

        /**
         * A color resource id, not a color value; resolve it before drawing.
         */
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
    }

    public static final class dimen {
        private dimen() {
        }

        /**
         * A dimension resource id; getDimensionPixelSize or getDimension turns it into pixels for
         * the screen density.
         */
        public static final int dp16 = R.dimen.dp16;
    }

    /**
     * Drawable ids in pairs, a plain one and one with a _night suffix; choosing between them is
     * left to the callers.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int calendar_icon_create_calendar = R.drawable.calendar_icon_create_calendar;
        public static final int calendar_icon_create_calendar_night = R.drawable.calendar_icon_create_calendar_night;
        public static final int calendar_widget_icon_refresh = R.drawable.calendar_widget_icon_refresh;
        public static final int calendar_widget_icon_refresh_night = R.drawable.calendar_widget_icon_refresh_night;
    }

    public static final class id {
        private id() {
        }

        /**
         * View ids; only those declared in the layout being searched are found, and findViewById
         * returns null for the rest.
         */
        public static final int calendar_widget_item_container = R.id.calendar_widget_item_container;
        public static final int empty_layout = R.id.empty_layout;
        public static final int iv_create_calendar = R.id.iv_create_calendar;
        public static final int iv_refresh = R.id.iv_refresh;
        public static final int iv_split_view = R.id.iv_split_view;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int today_calendar_list = R.id.today_calendar_list;
        public static final int tv_calendar_num = R.id.tv_calendar_num;
        public static final int tv_calendar_room = R.id.tv_calendar_room;
        public static final int tv_calendar_time = R.id.tv_calendar_time;
        public static final int tv_calendar_title = R.id.tv_calendar_title;
        public static final int tv_refresh = R.id.tv_refresh;
        public static final int tv_today = R.id.tv_today;
        public static final int tv_week = R.id.tv_week;
        public static final int widget_container = R.id.widget_container;
    }

    public static final class layout {
        private layout() {
        }

        /**
         * Layout ids; each names its own layout file, so views inside one must be looked up on the
         * view inflated from that file.
         */
        public static final int calendar_app_widget_list_item_expire_layout = R.layout.calendar_app_widget_list_item_expire_layout;
        public static final int calendar_app_widget_list_item_layout = R.layout.calendar_app_widget_list_item_layout;
        public static final int calendar_recent_app_widget_exception_layout = R.layout.calendar_recent_app_widget_exception_layout;
        public static final int calendar_recent_app_widget_layout = R.layout.calendar_recent_app_widget_layout;
        public static final int calendar_recent_app_widget_not_login_layout = R.layout.calendar_recent_app_widget_not_login_layout;
    }

    public static final class string {
        private string() {
        }

        /**
         * String ids from R.string; dt_calendar_more_item_AT keeps its upper-case suffix because
         * the name must match the R field exactly.
         */
        public static final int dt_calendar_more_item_AT = R.string.dt_calendar_more_item_AT;
        public static final int dt_calendar_widget_event_num = R.string.dt_calendar_widget_event_num;
    }
}
