package unnamed;

import android.graphics.drawable.Drawable;

/** Icon-font glyphs in a theme colour, as menu items show them. */
public final class ThemeIcons {

    private ThemeIcons() {
    }

    public static Drawable getIcon(int glyphRes, int colorRes) {
        return new TextIconDrawable(ResourceUtils.getString(glyphRes), ResourceUtils.getColor(colorRes));
    }
}
