/*
 * Draws the text view's icon glyph and, while slashShown is set, strokes one diagonal line over it
 * in onDraw. Each setter calls invalidate so the next draw uses the new state. Color and stroke
 * width are read from the text at every draw, so the slash follows later text color or size
 * changes.
 */
package com.alibaba.android.teleconf.mozi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An icon-font text view that can draw a diagonal slash over its icon (mic off, camera off).
 * The slash may be made shorter than the diagonal by a length difference.
 */
public class SlashIconFontView extends AppCompatTextView {

    private final Paint slashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean slashShown;
    private int slashLengthDiff;

    public SlashIconFontView(Context context) {
        this(context, null);
    }

    public SlashIconFontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlashIconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slashPaint.setStyle(Paint.Style.STROKE);
        slashPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Invalidates only on a real change, so repeated calls cause no redraw.
     */
    public void showSlash() {
        if (!slashShown) {
            slashShown = true;
            invalidate();
        }
    }

    public void hideSlash() {
        if (slashShown) {
            slashShown = false;
            invalidate();
        }
    }

    public boolean isSlashShown() {
        return slashShown;
    }

    /**
     * The diff is taken off both ends on both axes; a negative diff pushes the ends outward past
     * the square.
     */
    public void setSlashLengthDiff(int diff) {
        this.slashLengthDiff = diff;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text draws first, so the slash lies over the glyph.
        super.onDraw(canvas);
        if (!slashShown) {
            return;
        }
        slashPaint.setColor(getCurrentTextColor());
        // A twelfth of the text size, but at least 2 px: 36 px text gives 3 px, and 18 px text
        // gives 2 px.
        slashPaint.setStrokeWidth(Math.max(2f, getTextSize() / 12f));
        // The line runs corner to corner of the largest centered square. For example, a 100x60
        // view with diff 5 gives a line from (25, 5) to (75, 55).
        int size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + slashLengthDiff;
        float top = (getHeight() - size) / 2f + slashLengthDiff;
        float right = (getWidth() + size) / 2f - slashLengthDiff;
        float bottom = (getHeight() + size) / 2f - slashLengthDiff;
        canvas.drawLine(left, top, right, bottom, slashPaint);
    }
}
