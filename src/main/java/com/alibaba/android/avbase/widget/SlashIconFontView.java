/*
 * Draws the text first, then, while the slash flag is set, a diagonal line through the centre in
 * the current text colour. showSlash and hideSlash flip the flag and invalidate so onDraw runs
 * again.
 */
package com.alibaba.android.avbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** An icon-font text whose icon can be struck through by a slash (a muted mic, a closed camera). */
public class SlashIconFontView extends TextView {

    private final Paint slashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean slashShown;

    public SlashIconFontView(Context context) {
        this(context, null);
    }

    public SlashIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2 dp: density 3 gives 6 px.
        slashPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2f);
    }

    public void showSlash() {
        slashShown = true;
        invalidate();
    }

    public void hideSlash() {
        slashShown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (slashShown) {
            // The colour is read on every draw, so the slash follows any later text colour change.
            slashPaint.setColor(getCurrentTextColor());
            int w = getWidth();
            int h = getHeight();
            // Example: a 100x60 view gives size 30 and a line from (35,15) to (65,45).
            int size = Math.min(w, h) / 2;
            canvas.drawLine(w / 2f - size / 2f, h / 2f - size / 2f, w / 2f + size / 2f, h / 2f + size / 2f, slashPaint);
        }
    }
}
