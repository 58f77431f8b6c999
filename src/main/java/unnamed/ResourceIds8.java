/*
 * Copies R string, color and styleable values into nested holders, each assigned from the R field
 * of the same name. The holder names do not always match the R class: IconResources and string
 * both hold R.string ids.
 */
package unnamed;

/**
 * Resource ids the conference screens use, taken from R.
 */
public final class ResourceIds8 {

    private ResourceIds8() {
    }

    /**
     * Every field here is an R.string id, the icon_ and TL_ names included, so each is read as a
     * string; is_conf_inter_share_enable needs getString, not getBoolean.
     */
    public static final class IconResources {
        /** Switch resource ("true"/"false"): the in-conference share dialog is on. */
        public static final int is_conf_inter_share_enable = R.string.is_conf_inter_share_enable;
        public static final int dt_conf_request_bluetooth_permission = R.string.dt_conf_request_bluetooth_permission;
        public static final int dt_common_go_setting = R.string.dt_common_go_setting;
        public static final int cancel = R.string.cancel;
        public static final int icon_mute_fill = R.string.icon_mute_fill;
        public static final int icon_muteoff_fill = R.string.icon_muteoff_fill;
        public static final int icon_mute_line = R.string.icon_mute_line;
        public static final int icon_unmute_line = R.string.icon_unmute_line;
        public static final int TL_mic__24 = R.string.TL_mic__24;
        public static final int TL_mic2__off_24 = R.string.TL_mic2__off_24;
    }

    public static final class string {
        public static final int dt_conf_your_cohost_is_cancelled = R.string.dt_conf_your_cohost_is_cancelled;
        public static final int dt_conf_you_have_been_set_to_cohost = R.string.dt_conf_you_have_been_set_to_cohost;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
    }

    public static final class ColorResources {
        public static final int ui_common_white1_color = R.color.ui_common_white1_color;
        public static final int ui_common_white2_color = R.color.ui_common_white2_color;
        public static final int ui_common_green1_color = R.color.ui_common_green1_color;
    }

    public static final class StyleableResources {
        /**
         * This is the attribute array passed to obtainStyledAttributes; the field holds the same
         * array object as R, not a copy, so writing into it changes R's array.
         */
        public static final int[] TeleConfMicStatusViewV3 = R.styleable.TeleConfMicStatusViewV3;
        /**
         * This is an index into the TeleConfMicStatusViewV3 array's TypedArray, not a resource id.
         */
        public static final int TeleConfMicStatusViewV3_micOnTextColor = R.styleable.TeleConfMicStatusViewV3_micOnTextColor;
        public static final int TeleConfMicStatusViewV3_micOffTextColor = R.styleable.TeleConfMicStatusViewV3_micOffTextColor;
        public static final int TeleConfMicStatusViewV3_useSlashIcon = R.styleable.TeleConfMicStatusViewV3_useSlashIcon;
        /**
         * These two indexes belong to the TeleTheme styleable array, so they are only meaningful
         * with a TypedArray obtained for TeleTheme.
         */
        public static final int TeleTheme_tele_ui_micOnTextColor = R.styleable.TeleTheme_tele_ui_micOnTextColor;
        public static final int TeleTheme_tele_ui_micOffTextColor = R.styleable.TeleTheme_tele_ui_micOffTextColor;
    }
}
