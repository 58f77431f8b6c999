package unnamed;

/** The other choice of an action sheet (e.g. a way round the usual one): theme-coloured text. */
public class ActionSheetAlternateStyle extends ActionSheetNormalStyle {

    @Override
    public int getContentTextColorRes() {
        return R.color.ui_common_theme_text_color;
    }

    @Override
    public int getIconFontColorRes() {
        return R.color.ui_common_theme_text_color;
    }
}
