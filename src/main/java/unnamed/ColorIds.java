package unnamed;

/**
 * Resource ids of the conference panels and settings rows, taken from R.
 */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int final_ui_common_bg_z1_color = R.color.final_ui_common_bg_z1_color;
    public static final int ui_common_red1_color = R.color.ui_common_red1_color;
    public static final int white = R.color.white;
}
