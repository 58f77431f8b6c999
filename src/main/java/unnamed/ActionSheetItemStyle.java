package unnamed;

/** The ordinary action sheet row of {@link ActionSheetNormalStyle} under another name. */
public class ActionSheetItemStyle extends ActionSheetNormalStyle {
}
