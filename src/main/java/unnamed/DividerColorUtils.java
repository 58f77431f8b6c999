package unnamed;

/** The colour of the line under the chat's top menus. */
public final class DividerColorUtils {
    private DividerColorUtils() {
    }

    public static int getDividerColor() {
        return ResourceUtils.getColor(R.color.im_top_menu_divider_color);
    }
}
