package unnamed;

import android.graphics.Paint;
import android.graphics.Xfermode;
import android.view.View;

/**
 * The corner masks of a view: radii of its top-left, top-right, bottom-right and bottom-left
 * corners (types 0 to 3) and their cached bitmaps.
 */
public final class CornerClipHelper {
    public View view;
    public Paint paint;
    public Xfermode xfermode;
    public final float[] radii = new float[4];
    public final int[] cornerTypes = {0, 1, 2, 3};
    public final CornerBitmap[] corners = new CornerBitmap[4];

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
        if (view != null) {
            view.invalidate();
        }
    }
}
