package unnamed;

import android.content.Context;

/**
 * Colours and drawables under the meeting theme (see {@link ThemeColors}).
 */
public final class ThemeResUtils {

    private ThemeResUtils() {
    }

    public static int getColor(Context context, int attr, int fallbackColor) {
        return ThemeColors.getThemeColor(context, attr, fallbackColor);
    }

    public static int getDrawableRes(Context context, int themedRes, int plainRes) {
        return ThemeColors.resolveDrawable(context, themedRes, plainRes);
    }
}
