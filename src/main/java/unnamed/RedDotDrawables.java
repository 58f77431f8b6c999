/*
 * Wraps an icon in a Drawable that draws the icon and then a filled circle in the top right corner
 * of the same bounds. Size, bounds and alpha follow the icon, while the color filter reaches only
 * the icon.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** An icon with a red dot at its top right corner. */
public final class RedDotDrawables {

    private RedDotDrawables() {
    }

    public static Drawable withDot(Drawable icon) {
        return new DotDrawable(icon);
    }

    /** The wrapped icon, and the dot over it. */
    public static final class DotDrawable extends Drawable {
        public final Drawable icon;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DotDrawable(Drawable icon) {
            this.icon = icon;
            paint.setColor(0xFFFF5219);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            // The icon fills exactly the wrapper's bounds, so the dot's corner is the icon's
            // corner.
            icon.setBounds(bounds);
        }

        @Override
        public int getIntrinsicWidth() {
            return icon.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return icon.getIntrinsicHeight();
        }

        @Override
        public void draw(Canvas canvas) {
            icon.draw(canvas);
            Rect b = getBounds();
            // The radius is an eighth of the width, but at least 2 pixels. A 48-pixel-wide icon
            // gives 6, so the circle's centre is at (right-6, top+6) and it touches the top and
            // right edges.
            float r = Math.max(2f, b.width() / 8f);
            canvas.drawCircle(b.right - r, b.top + r, r, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            icon.setAlpha(alpha);
            // Alpha goes to both the icon and the dot, so the dot fades with the icon.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            icon.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent whatever the icon's own opacity is.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
