/*
 * Supplies login button colours from shared resources: blue1 text on a blue3 background normally,
 * and white1 text on a blue1 background when pressed.
 */
package unnamed;

/**
 * 按钮通用样式
 */
public final class LoginButtonStyle extends BaseButtonStyle {

	@Override
	public final int getTextNormalColor() {
		return ResourceUtils.getColor(R.color.ui_common_blue1_color);
	}

	@Override
	public final int getTextPressColor() {
		return ResourceUtils.getColor(R.color.ui_common_white1_color);
	}

	@Override
	public final int getBackgroundNormalColor() {
		return ResourceUtils.getColor(R.color.ui_common_blue3_color);
	}

	@Override
	public final int getBackgroundPressColor() {
		return ResourceUtils.getColor(R.color.ui_common_blue1_color);
	}
}
