/*
 * Exposes selected R ids in nested holders: CamelCase ones (AttrResources, ColorResources and the
 * rest) beside lowercase ones named like R's (id, layout). Each field holds the same int as its R
 * field, and the class itself has no instances.
 */
package unnamed;

/**
 * Resource ids of the cloud-record tip and the half-fold running page, taken from R.
 */
public final class TeleconfR {

    private TeleconfR() {
    }

    /**
     * tele_ui_attr_common_level2_base is also in TeleResources.attr and TeleUiResources.Attrs, and
     * all three hold the same R value.
     */
    public static final class AttrResources {
        public static final int tele_ui_attr_common_level2_base = R.attr.tele_ui_attr_common_level2_base;
        public static final int tele_ui_attr_common_level4_base = R.attr.tele_ui_attr_common_level4_base;
    }

    /**
     * Colour resource ids, not ARGB values; a Context or Resources lookup turns one into a colour.
     */
    public static final class ColorResources {
        public static final int conf_cloud_record_tip_background_color = R.color.conf_cloud_record_tip_background_color;
        public static final int ui_common_level2_white_text_color = R.color.ui_common_level2_white_text_color;
        public static final int ui_common_level4_base_color = R.color.ui_common_level4_base_color;
    }

    public static final class DrawableResources {
        public static final int teleconf_bg_cloud_recording = R.drawable.teleconf_bg_cloud_recording;
    }

    public static final class IdResources {
        public static final int cloud_record_tip_text = R.id.cloud_record_tip_text;
        public static final int cloud_record_tip_title = R.id.cloud_record_tip_title;
    }

    public static final class LayoutResources {
        public static final int cloud_record_tip_pop_view_layout = R.layout.cloud_record_tip_pop_view_layout;
    }

    /**
     * conf_txt_timeout_warn_network_error also sits in TeleConfResources.string. TeleconfR and
     * TeleConfR differ only in letter case, so imports must spell the one meant.
     */
    public static final class StringIds {
        public static final int conf_txt_timeout_warn_network_error = R.string.conf_txt_timeout_warn_network_error;
        public static final int dt_conf_cloud_record_abort_message = R.string.dt_conf_cloud_record_abort_message;
        public static final int dt_conf_cloud_record_start_toast = R.string.dt_conf_cloud_record_start_toast;
        public static final int dt_mozi_host_recording_screen_tip = R.string.dt_mozi_host_recording_screen_tip;
    }

    public static final class id {
        public static final int layout_root = R.id.layout_root;
    }

    public static final class layout {
        public static final int fragment_tele_video_conf_running_v3_half_fold_mozi = R.layout.fragment_tele_video_conf_running_v3_half_fold_mozi;
    }
}
