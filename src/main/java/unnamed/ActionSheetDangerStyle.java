package unnamed;

/** A choice row of an action sheet that destroys something (e.g. delete): red text. */
public class ActionSheetDangerStyle extends ActionSheetNormalStyle {

    @Override
    public int getContentTextColorRes() {
        return R.color.ui_common_red1_color;
    }

    @Override
    public int getIconFontColorRes() {
        return R.color.ui_common_red1_color;
    }
}
