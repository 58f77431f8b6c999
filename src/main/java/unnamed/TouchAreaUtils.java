/*
 * Grows the area in which a child view takes taps by giving its parent a TouchDelegate built from
 * the child's hit rectangle plus the given margins. A null view, or one with no parent, is left as
 * it is.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Makes a small view easier to tap by growing its touch area inside its parent. */
public final class TouchAreaUtils {

    private TouchAreaUtils() {
    }

    public static void expand(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = view == null ? null : (View) view.getParent();
        if (parent == null) {
            return;
        }
        // The hit rectangle is read when the parent's posted task runs on the UI thread, not now,
        // so the view can have its bounds by then.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // Margins grow the rectangle outward. For example, a hit rectangle of 10,10,30,30
                // with all margins 8 becomes 2,2,38,38.
                rect.left -= left;
                rect.top -= top;
                rect.right += right;
                rect.bottom += bottom;
                // A parent holds one touch delegate, so calling expand for another child of the
                // same parent replaces this one.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
