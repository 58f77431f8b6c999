package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;

/** The local backgrounds of text emotions, by id: plain rounded shapes of a colour per id. */
public final class EmotionResourceLoader {
    private static final int[] COLORS = {0xFFFFE8A3, 0xFFB8E6C9, 0xFFBFD9FF, 0xFFFFC7C2, 0xFFE0D1FF};

    private EmotionResourceLoader() {
    }

    public static Drawable loadBackground(int backgroundId) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(COLORS[Math.abs(backgroundId) % COLORS.length]);
        shape.setCornerRadius(8 * android.content.res.Resources.getSystem().getDisplayMetrics().density);
        return shape;
    }
}
