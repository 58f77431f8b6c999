package com.alibaba.android.user.widget;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text as icon-font glyphs: in the typeface of the font file named, or, when the name is
 * empty, in the app's icon typeface (the default one here, as no icon font is bundled).
 */
public class IconFontSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public IconFontSpan(String fontPath) {
        Typeface font = null;
        if (fontPath != null && !fontPath.isEmpty()) {
            try {
                font = Typeface.createFromFile(fontPath);
            } catch (RuntimeException e) {
                font = null;
            }
        }
        this.typeface = font;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
