/*
 * Gives the live room plugins R's resource ids in nested classes named like R's own: color,
 * drawable, string and layout. Each constant holds the same int as the R field of the same name,
 * so a missing or renamed R entry stops this file from compiling. Every class here has a private
 * constructor and only static fields.
 */
package unnamed;

/** Resource ids (from {@link R}) of the live room plugins. */
public final class LiveR {

    /**
     * Never instantiated; all fields are read statically.
     */
    private LiveR() {
    }

    public static final class color {
        private color() {
        }

        /**
         * An R.color id; comment_text_white_color in LiveResourceIds is a separate entry with its
         * own id.
         */
        public static final int comment_text_color = R.color.comment_text_color;
    }

    public static final class drawable {
        private drawable() {
        }

        /**
         * The same R entry as live_common_bg in LiveResourceIds.drawable and
         * LiveResources.DrawableResources, so all three hold one value.
         */
        public static final int live_common_bg = R.drawable.live_common_bg;
        /**
         * These barrage icons are R.drawable ids. The icon_barrage_off and icon_barrage_on entries
         * in LiveResources.string are R.string ids, not interchangeable with these.
         */
        public static final int live_icon_barrage_off = R.drawable.live_icon_barrage_off;
        public static final int live_icon_barrage_on = R.drawable.live_icon_barrage_on;
        public static final int live_live_over_background = R.drawable.live_live_over_background;
        /**
         * Also held by LiveResources.drawable under the same name, with the same value.
         */
        public static final int live_living_corner_background = R.drawable.live_living_corner_background;
        public static final int live_status = R.drawable.live_status;
    }

    /**
     * Several names here repeat in LiveResources.StringResources with equal values. These are the
     * three dt_live_anchor link-mic strings, dt_live_comment_disable_tips,
     * dt_live_device_not_support_mcs, dt_live_enabled, dt_live_not_support_multi_linkmic,
     * dt_lv_linkmic_off_by_anchor and unknown_error.
     */
    public static final class string {
        private string() {
        }

        public static final int dt_live_anchor_cannot_linkmic = R.string.dt_live_anchor_cannot_linkmic;
        public static final int dt_live_anchor_link_mic_version_low_unsupport = R.string.dt_live_anchor_link_mic_version_low_unsupport;
        public static final int dt_live_anchor_not_allow_apply_link_mic = R.string.dt_live_anchor_not_allow_apply_link_mic;
        public static final int dt_live_comment_disable_tips = R.string.dt_live_comment_disable_tips;
        public static final int dt_live_comments = R.string.dt_live_comments;
        public static final int dt_live_device_not_support_mcs = R.string.dt_live_device_not_support_mcs;
        public static final int dt_live_disabled = R.string.dt_live_disabled;
        public static final int dt_live_enabled = R.string.dt_live_enabled;
        public static final int dt_live_mute_comment = R.string.dt_live_mute_comment;
        public static final int dt_live_not_support_multi_linkmic = R.string.dt_live_not_support_multi_linkmic;
        public static final int dt_live_say_something = R.string.dt_live_say_something;
        public static final int dt_lv_linkmic_off_by_anchor = R.string.dt_lv_linkmic_off_by_anchor;
        /**
         * dt_lv_live_ended and dt_lv_live_status_living are also in LiveResources.string.
         */
        public static final int dt_lv_live_ended = R.string.dt_lv_live_ended;
        public static final int dt_lv_live_status_living = R.string.dt_lv_live_status_living;
        public static final int dt_lv_live_stop_by_disbanded = R.string.dt_lv_live_stop_by_disbanded;
        public static final int dt_lv_live_stop_by_kicked_out = R.string.dt_lv_live_stop_by_kicked_out;
        public static final int dt_lv_live_stop_by_quit = R.string.dt_lv_live_stop_by_quit;
        public static final int icon_line_live_cross = R.string.icon_line_live_cross;
        public static final int unknown_error = R.string.unknown_error;
        /**
         * The dt_conf_ strings from here to the end of the group appear in no other resource class
         * in these files.
         */
        public static final int dt_conf_you_have_been_set_to_host_by_host_leave = R.string.dt_conf_you_have_been_set_to_host_by_host_leave;
        public static final int dt_conf_be_host_by_leave = R.string.dt_conf_be_host_by_leave;
        public static final int dt_conf_live_ding_agreement = R.string.dt_conf_live_ding_agreement;
        public static final int dt_conf_live_continue = R.string.dt_conf_live_continue;
        public static final int dt_conf_live_user_agreement_description_dialog = R.string.dt_conf_live_user_agreement_description_dialog;
        public static final int dt_conf_live_cmd_stop = R.string.dt_conf_live_cmd_stop;
        public static final int dt_conf_live_agree_and_continue = R.string.dt_conf_live_agree_and_continue;
    }

    /**
     * Holds one R.layout id; the layouts in LiveResources and LiveResourceIds are other entries.
     */
    public static final class layout {
        private layout() {
        }

        public static final int layout_conf_live_become_host_tip = R.layout.layout_conf_live_become_host_tip;
    }
}
