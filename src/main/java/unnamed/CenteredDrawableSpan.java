/*
 * Replaces a run of text with a drawable: getSize reserves the drawable's bounds width plus both
 * paddings, and draw paints it in that slot, shifted right by the left padding and centred
 * vertically between the line's top and bottom.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/** A drawable in place of text, centred on the text line, with space before and after it. */
public class CenteredDrawableSpan extends ReplacementSpan {
    private final Drawable drawable;
    private final int paddingLeft;
    private final int paddingRight;

    public CenteredDrawableSpan(Drawable drawable, int paddingLeft, int paddingRight) {
        this.drawable = drawable;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return paddingLeft + drawable.getBounds().width() + paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Uses the bounds' bottom as the height. Example: top 0, bottom 40 and a bounds bottom of
        // 20 give an offset of 10. Because the bounds are read rather than the intrinsic size,
        // they need setting before layout.
        int height = drawable.getBounds().bottom;
        canvas.translate(x + paddingLeft, top + (bottom - top - height) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
