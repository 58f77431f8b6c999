package unnamed;

import android.graphics.drawable.Drawable;

/** The icon of a menu item: an icon-font glyph (a string resource) or a drawable. */
public class IconRes {
    public int iconFontRes;
    public Drawable drawable;

    public IconRes(int iconFontRes) {
        this.iconFontRes = iconFontRes;
    }

    public IconRes(Drawable drawable) {
        this.drawable = drawable;
    }

    /** A recent emotion shown as the icon, or null. */
    public com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView.EmotionItem emotion;
}
