package unnamed;

/**
 * Resource ids of the conference panels and settings rows, taken from R.
 */
public final class AttrIds {

    private AttrIds() {
    }

    public static final int tele_ui_attr_action_icon_color = R.attr.tele_ui_attr_action_icon_color;
    public static final int tele_ui_attr_cell_item_bg_color = R.attr.tele_ui_attr_cell_item_bg_color;
}
