/*
 * Keeps its colour on one Paint and invalidates after every setter. draw sizes the text to the
 * smaller side of the current bounds, so the intrinsic width and height only suggest a size and
 * have no effect on drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Draws an icon-font glyph (text) in one colour, centred and scaled to the bounds. Its natural
 * size is width x height (24 dp unless set).
 */
public class TextIconDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    /**
     * Public, so writing it directly skips the Paint update and invalidate that setColor does.
     */
    public int color;
    public int width = ActivityUtils.dp2px(null, 24f);
    public int height = ActivityUtils.dp2px(null, 24f);

    public TextIconDrawable(String text, int color) {
        // Null text is stored as empty, and draw then draws nothing.
        this.text = text == null ? "" : text;
        this.color = color;
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidateSelf();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty() || text.isEmpty()) {
            return;
        }
        // The text size equals the shorter side, so bounds of 48x32 give size 32. The glyph is not
        // measured, so a wide glyph can run past the width.
        paint.setTextSize(Math.min(b.width(), b.height()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting the mean of ascent and descent from exactCenterY centres the glyph's height.
        // Ascent is negative, so the baseline lies below the centre.
        float baseline = b.exactCenterY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, b.exactCenterX(), baseline, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT, because only the glyph's pixels are painted and the rest of the bounds
        // stays clear.
        return PixelFormat.TRANSLUCENT;
    }

    public void setIconColor(int color) {
        setColor(color);
    }
}
