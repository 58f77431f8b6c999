/*
 * Re-exports view ids from the generated R class as public constants with the same names, so
 * layout code can find the conference panels and settings rows through IdResources. Each constant
 * holds exactly its R.id value, so a findViewById call with either one returns the same view.
 */
package unnamed;

/**
 * Resource ids of the conference panels and settings rows, taken from R.
 */
public final class IdResources {

    /**
     * The class only carries constants and is never instantiated.
     */
    private IdResources() {
    }

    /**
     * Names keep R's lowercase form, so each constant maps one to one to the view id of the same
     * name.
     */
    public static final int cell_container = R.id.cell_container;
    public static final int decor_text = R.id.decor_text;
    public static final int divider = R.id.divider;
    public static final int fl_watermark = R.id.fl_watermark;
    public static final int fl_watermark_decor_text = R.id.fl_watermark_decor_text;
    public static final int fl_watermark_red_dot = R.id.fl_watermark_red_dot;
    public static final int fl_watermark_status_tv = R.id.fl_watermark_status_tv;
    public static final int footnote = R.id.footnote;
    public static final int icon = R.id.icon;
    public static final int iv_conf_recording = R.id.iv_conf_recording;
    public static final int lyt_conf_recording = R.id.lyt_conf_recording;
    public static final int mute_all_checkbox = R.id.mute_all_checkbox;
    public static final int reddot = R.id.reddot;
    public static final int theme_status_red_dot = R.id.theme_status_red_dot;
    public static final int theme_status_tv = R.id.theme_status_tv;
    public static final int title = R.id.title;
    public static final int tv_icon = R.id.tv_icon;
    public static final int tv_label = R.id.tv_label;
    public static final int tv_member_count = R.id.tv_member_count;
    public static final int v_switch = R.id.v_switch;
}
