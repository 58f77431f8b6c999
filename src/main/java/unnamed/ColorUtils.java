package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

/** Colours given as text, and a colour that stands out against another. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** "#rrggbb" or "#aarrggbb"; the default for empty or unreadable text. */
    public static int parseColor(String text, int defColor) {
        if (TextUtils.isEmpty(text)) {
            return defColor;
        }
        try {
            return Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    /**
     * The colour itself when it is dark enough (luminance under the threshold, 0..255) to stand
     * out on white, else a darker shade of it.
     */
    public static int contrastColor(int color, int threshold) {
        float luminance = 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
        if (luminance < threshold) {
            return color;
        }
        return Color.argb(Color.alpha(color), Color.red(color) * 2 / 3, Color.green(color) * 2 / 3, Color.blue(color) * 2 / 3);
    }
}
