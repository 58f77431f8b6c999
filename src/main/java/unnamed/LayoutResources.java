/*
 * Re-exports ten layout resource ids from the generated R class under the same names, so callers
 * can reach the conference panel and settings-row layouts through this one holder. Each constant
 * copies its R.layout value when the class initializes and never changes after that.
 */
package unnamed;

/**
 * Resource ids of the conference panels and settings rows, taken from R.
 */
public final class LayoutResources {

    /**
     * The private constructor keeps the class from being instantiated, since it only holds
     * constants.
     */
    private LayoutResources() {
    }

    public static final int layout_conf_mute_all_tip = R.layout.layout_conf_mute_all_tip;
    public static final int layout_conf_video_collection_log_setting = R.layout.layout_conf_video_collection_log_setting;
    public static final int layout_conf_video_conf_theme_setting = R.layout.layout_conf_video_conf_theme_setting;
    public static final int layout_conf_video_watermark_setting = R.layout.layout_conf_video_watermark_setting;
    public static final int layout_conf_video_watermark_setting_v2 = R.layout.layout_conf_video_watermark_setting_v2;
    /**
     * The mozi bottom-control and settings names keep R's full spelling, so a search for an R name
     * also finds its field here.
     */
    public static final int teleconf_layout_mozi_video_conf_bottom_control_tab_member_manager_v2 = R.layout.teleconf_layout_mozi_video_conf_bottom_control_tab_member_manager_v2;
    public static final int teleconf_layout_mozi_video_conf_bottom_control_tab_v2 = R.layout.teleconf_layout_mozi_video_conf_bottom_control_tab_v2;
    public static final int teleconf_layout_mozi_video_conf_bottom_mic_control_tab_v2 = R.layout.teleconf_layout_mozi_video_conf_bottom_mic_control_tab_v2;
    public static final int teleconf_layout_mozi_video_conf_privilege_setting = R.layout.teleconf_layout_mozi_video_conf_privilege_setting;
    public static final int teleconf_layout_mozi_video_conf_setting_switch = R.layout.teleconf_layout_mozi_video_conf_setting_switch;
}
