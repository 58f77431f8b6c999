/*
 * Action-sheet item style that shows its content text in the common blue color.
 */
package unnamed;

final class BlueContentStyle extends ActionSheetItemStyle {
    BlueContentStyle() {
    }

    @Override
    public final int getContentTextColorRes() {
        return LiveResources.ColorResources.ui_common_blue1_color;
    }
}
