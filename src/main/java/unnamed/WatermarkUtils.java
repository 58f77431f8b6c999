/*
 * Paints a text again and again over a view's background as a faint grid turned 20 degrees.
 * applyWatermark builds the drawable and sets it as the background, replacing the old one. draw
 * lays the grid out afresh from the current bounds on each pass, so it follows size changes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Draws a text repeated across a view's background, turned, faint. */
public final class WatermarkUtils {

    private WatermarkUtils() {
    }

    public static void applyWatermark(View view, String text, int fontColor, float alpha, boolean dense) {
        if (view == null) {
            return;
        }
        view.setBackground(new WatermarkDrawable(text, fontColor, alpha, dense));
    }

    /** The tiled text of a watermark. */
    public static final class WatermarkDrawable extends Drawable {
        public final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean dense;

        WatermarkDrawable(String text, int fontColor, float alpha, boolean dense) {
            this.text = text == null ? "" : text;
            this.dense = dense;
            paint.setColor(fontColor);
            // Alpha is clamped to 0..1 and then scaled, so 0.15 gives round(38.25) = 38 and 1.5
            // gives 255.
            paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
            paint.setTextSize(36f);
        }

        @Override
        public void draw(Canvas canvas) {
            // Rows are step pixels apart and columns twice that, so dense text sits on a 160 by
            // 320 grid.
            int step = dense ? 160 : 240;
            canvas.save();
            canvas.rotate(-20f, getBounds().centerX(), getBounds().centerY());
            // The grid runs from one size before the bounds to two sizes past them, so the turned
            // rows still reach the corners; a height of 800 with step 240 draws 10 rows.
            for (int y = -getBounds().height(); y < getBounds().height() * 2; y += step) {
                for (int x = -getBounds().width(); x < getBounds().width() * 2; x += step * 2) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
