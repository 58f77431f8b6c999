/*
 * Collects R ids used by mail, flash-minutes and conference screens into nested classes by
 * resource kind, each with a private constructor so that only its static fields are used. Each
 * field takes its value from the R field it names. Some groups overlap: Color and color both hold
 * ui_common_blue1_color and ui_common_level4_base_color, so either pair gives equal values. View
 * ids are spread over Id, IdResources, Ids and id, and layouts over Layout, LayoutResources,
 * Layouts and layout. Removing or renaming a resource breaks compilation here.
 */
package unnamed;

/** Resource ids (from {@link R}) grouped as the mail, flash-minutes and conference screens name them. */
public final class ResourceIds {

    /**
     * The outer class is never instantiated; it only names the groups.
     */
    private ResourceIds() {
    }

    /**
     * Animation resource ids in in/out pairs for the left and right sides; they load through
     * AnimationUtils.loadAnimation, or they can be passed as the enter and exit arguments of
     * Activity.overridePendingTransition.
     */
    public static final class AnimResources {
        private AnimResources() {
        }

        public static final int left_in = R.anim.left_in;
        public static final int left_out = R.anim.left_out;
        public static final int right_in = R.anim.right_in;
        public static final int right_out = R.anim.right_out;
    }

    /**
     * Color resource ids, not ARGB values; ResourceUtils.getColor turns one into a color. The
     * lowercase color group holds the same two of these four.
     */
    public static final class Color {
        private Color() {
        }

        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_fg_z1_color = R.color.ui_common_fg_z1_color;
        public static final int ui_common_level3_base_color = R.color.ui_common_level3_base_color;
        public static final int ui_common_level4_base_color = R.color.ui_common_level4_base_color;
    }

    /**
     * Dimension ids, not sizes; Resources.getDimensionPixelSize gives the pixel width and height
     * for the current screen density.
     */
    public static final class DimenResources {
        private DimenResources() {
        }

        public static final int conf_float_window_height = R.dimen.conf_float_window_height;
        public static final int conf_float_window_width = R.dimen.conf_float_window_width;
    }

    /**
     * A single drawable id, kept apart from DrawableResources.
     */
    public static final class DrawableIds {
        private DrawableIds() {
        }

        public static final int oa_entry_icon_default = R.drawable.oa_entry_icon_default;
    }

    /**
     * Each background has a variant with the _dark suffix; nothing here chooses between them, so
     * the caller must pick the one for the current theme.
     */
    public static final class DrawableResources {
        private DrawableResources() {
        }

        public static final int bg_float_operate = R.drawable.bg_float_operate;
        public static final int bg_float_operate_dark = R.drawable.bg_float_operate_dark;
        public static final int bg_float_video_conf_v2 = R.drawable.bg_float_video_conf_v2;
        public static final int bg_float_video_conf_v2_dark = R.drawable.bg_float_video_conf_v2_dark;
    }

    /**
     * View ids for the record controls; findViewById returns null unless the inflated layout
     * declares the id.
     */
    public static final class Id {
        private Id() {
        }

        public static final int audio_wave_view = R.id.audio_wave_view;
        public static final int btn_play_pause_record = R.id.btn_play_pause_record;
        public static final int btn_record_loading = R.id.btn_record_loading;
        public static final int btn_stop_record = R.id.btn_stop_record;
        public static final int loading_view = R.id.loading_view;
        public static final int shadow_view = R.id.shadow_view;
        public static final int tv_record_timer = R.id.tv_record_timer;
        public static final int tv_tip = R.id.tv_tip;
    }

    public static final class IdResources {
        private IdResources() {
        }

        /**
         * R here is this package's R, not android.R, so this content id differs from
         * android.R.id.content and finds only a view declared with it.
         */
        public static final int content = R.id.content;
        public static final int float_operate_layout = R.id.float_operate_layout;
        public static final int layout_root = R.id.layout_root;
        public static final int screencast_desc = R.id.screencast_desc;
        public static final int video_view = R.id.video_view;
    }

    /**
     * More view ids, here for reserved-conference rows; they are separate from the Id and
     * IdResources groups.
     */
    public static final class Ids {
        private Ids() {
        }

        public static final int divider_line = R.id.divider_line;
        public static final int right_arrow = R.id.right_arrow;
        public static final int tv_appointment_time = R.id.tv_appointment_time;
        public static final int tv_appointment_title = R.id.tv_appointment_title;
        public static final int tv_join_conf = R.id.tv_join_conf;
    }

    public static final class Layout {
        private Layout() {
        }

        public static final int flash_minutes_record_pause_popup_layout = R.layout.flash_minutes_record_pause_popup_layout;
        /**
         * The misspelled name matches the R layout name it reads, so it must stay as it is while
         * that resource keeps its name.
         */
        public static final int offline_flash_minutes_record_controll_layout = R.layout.offline_flash_minutes_record_controll_layout;
    }

    /**
     * One layout id, inflated with LayoutInflater like the other layout groups.
     */
    public static final class LayoutResources {
        private LayoutResources() {
        }

        public static final int layout_conf_screen_share_float_v4 = R.layout.layout_conf_screen_share_float_v4;
    }

    public static final class Layouts {
        private Layouts() {
        }

        public static final int layout_reserved_conf_holder = R.layout.layout_reserved_conf_holder;
    }

    /**
     * String ids; ResUtils.getString resolves each one to text in the current locale.
     */
    public static final class StringIds {
        private StringIds() {
        }

        public static final int conf_txt_control_agree = R.string.conf_txt_control_agree;
        public static final int conf_txt_control_reject = R.string.conf_txt_control_reject;
        public static final int dt_conf_apply_count = R.string.dt_conf_apply_count;
    }

    /**
     * Flash-minutes status texts; the two icon_ entries are string resources despite their prefix,
     * so they resolve with getString, not as drawables.
     */
    public static final class StringResources {
        private StringResources() {
        }

        public static final int dt_flash_minutes_confing_tip = R.string.dt_flash_minutes_confing_tip;
        public static final int dt_flash_minutes_connect_error_try_later = R.string.dt_flash_minutes_connect_error_try_later;
        public static final int dt_flash_minutes_network_anomalies = R.string.dt_flash_minutes_network_anomalies;
        public static final int dt_flash_minutes_on_the_line_pause_record = R.string.dt_flash_minutes_on_the_line_pause_record;
        public static final int dt_flash_minutes_pause_record = R.string.dt_flash_minutes_pause_record;
        public static final int dt_flash_minutes_reconnect_network = R.string.dt_flash_minutes_reconnect_network;
        public static final int dt_flash_minutes_record_error_retry_tip = R.string.dt_flash_minutes_record_error_retry_tip;
        public static final int dt_flash_minutes_restoring_network_connection = R.string.dt_flash_minutes_restoring_network_connection;
        public static final int icon_dingstop_fill = R.string.icon_dingstop_fill;
        public static final int icon_sj_play = R.string.icon_sj_play;
    }

    /**
     * String ids grouped apart from StringIds and StringResources; the incoming and outgoing texts
     * are separate resources.
     */
    public static final class Strings {
        private Strings() {
        }

        public static final int conf_txt_status_no_connect = R.string.conf_txt_status_no_connect;
        public static final int dt_tele_call_outgoing = R.string.dt_tele_call_outgoing;
        public static final int dt_tele_call_incoming = R.string.dt_tele_call_incoming;
    }

    /**
     * Same two ids as the Color group, read from the same R fields.
     */
    public static final class color {
        private color() {
        }

        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_level4_base_color = R.color.ui_common_level4_base_color;
    }

    /**
     * Dimension ids, not sizes; getDimension returns pixels, so a text size taken from
     * alm_cmail_font_size_s18 must go to TextView.setTextSize with TypedValue.COMPLEX_UNIT_PX,
     * since the one-argument form reads its value as sp.
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int alm_cmail_font_size_s18 = R.dimen.alm_cmail_font_size_s18;
        public static final int dp8 = R.dimen.dp8;
    }

    /**
     * View ids for mail list and widget rows; each lookup succeeds only in a layout that declares
     * the id.
     */
    public static final class id {
        private id() {
        }

        public static final int avatar = R.id.avatar;
        public static final int date = R.id.date;
        public static final int goto_folder_push_settings = R.id.goto_folder_push_settings;
        public static final int icon = R.id.icon;
        public static final int label = R.id.label;
        public static final int mail_from = R.id.mail_from;
        public static final int mail_list_more = R.id.mail_list_more;
        public static final int mail_widget_item = R.id.mail_widget_item;
        public static final int notify_check = R.id.notify_check;
        public static final int notify_recipients = R.id.notify_recipients;
        public static final int notify_recipients_layout = R.id.notify_recipients_layout;
        public static final int subject = R.id.subject;
        public static final int unread_view = R.id.unread_view;
    }

    /**
     * Mail layout ids for LayoutInflater.inflate; a row layout here is expected to declare the
     * matching ids of the id group.
     */
    public static final class layout {
        private layout() {
        }

        public static final int alm_cmail_list_header_guide_folders_push = R.layout.alm_cmail_list_header_guide_folders_push;
        public static final int alm_mail_list_item_widget = R.layout.alm_mail_list_item_widget;
        public static final int alm_mail_list_more_widget = R.layout.alm_mail_list_more_widget;
        public static final int alm_notify_mail_tool_bar = R.layout.alm_notify_mail_tool_bar;
    }

    /**
     * Mail string ids; the _format entries are separate resources from the rest, and the two
     * icon_checkbox entries are strings, not drawables.
     */
    public static final class string {
        private string() {
        }

        public static final int alm_cmail_mail_no_subject = R.string.alm_cmail_mail_no_subject;
        public static final int alm_cmail_mail_unknown_sender = R.string.alm_cmail_mail_unknown_sender;
        public static final int dt_cmail_continue_visit = R.string.dt_cmail_continue_visit;
        public static final int dt_cmail_groups_format = R.string.dt_cmail_groups_format;
        public static final int dt_cmail_people_format = R.string.dt_cmail_people_format;
        public static final int dt_cmail_stop_visit = R.string.dt_cmail_stop_visit;
        public static final int dt_cmail_unselect = R.string.dt_cmail_unselect;
        public static final int dt_cmail_visit_out_site = R.string.dt_cmail_visit_out_site;
        public static final int dt_cmail_visit_out_site_desc1 = R.string.dt_cmail_visit_out_site_desc1;
        public static final int dt_cmail_visit_out_site_desc2 = R.string.dt_cmail_visit_out_site_desc2;
        public static final int icon_checkbox = R.string.icon_checkbox;
        public static final int icon_checkbox_fill = R.string.icon_checkbox_fill;
    }
}
