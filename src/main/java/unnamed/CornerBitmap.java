package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

/** One rounded corner's mask: a quarter circle drawn into a radius-sized bitmap, and where it goes. */
public final class CornerBitmap {
    public int width;
    public int height;
    public float radius;
    public float startAngle;
    public float sweepAngle;
    public RectF oval;
    public float left;
    public float top;
    public Bitmap bitmap;
}
