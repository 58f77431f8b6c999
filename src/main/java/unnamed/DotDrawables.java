package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** The coloured dot of an event row, plain or ringed. */
public final class DotDrawables {
    private DotDrawables() {
    }

    public static Drawable create(int color, float size) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        dot.setSize(Math.round(size), Math.round(size));
        return dot;
    }

    /** A ring in the colour: an event still waiting for the user's answer. */
    public static Drawable create(int color, float size, int strokeWidth) {
        GradientDrawable dot = (GradientDrawable) create(0, size);
        dot.setStroke(strokeWidth, color);
        return dot;
    }
}
