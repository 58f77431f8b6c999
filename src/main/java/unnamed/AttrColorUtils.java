package unnamed;

import android.content.Context;

/**
 * A theme attribute's colour, or the fallback colour resource.
 */
public final class AttrColorUtils {

    private AttrColorUtils() {
    }

    public static int getColor(Context context, int attr, int fallbackColor) {
        return ThemeColors.getThemeColor(context, attr, fallbackColor);
    }
}
