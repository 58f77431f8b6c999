package unnamed;

import android.text.SpannableString;

/** A row of a floating window: an icon-font glyph and its text; highlighted when it changed. */
public final class IconRowItem {
    public final int iconRes;
    public final SpannableString text;
    public final boolean highlighted;

    public IconRowItem(int iconRes, SpannableString text) {
        this(iconRes, text, false);
    }

    public IconRowItem(int iconRes, SpannableString text, boolean highlighted) {
        this.iconRes = iconRes;
        this.text = text;
        this.highlighted = highlighted;
    }
}
