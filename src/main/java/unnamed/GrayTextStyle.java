/*
 * Action-sheet item style giving content and footnote text the same level-3 base color; it marks
 * recall rows that cannot be used.
 */
package unnamed;

final class GrayTextStyle extends ActionSheetItemStyle {
    GrayTextStyle() {
    }

    public int getContentTextColorRes() {
        return ResourceIds3.ColorIds.ui_common_level3_base_color;
    }

    public int getFootnoteTextColorRes() {
        return ResourceIds3.ColorIds.ui_common_level3_base_color;
    }
}
