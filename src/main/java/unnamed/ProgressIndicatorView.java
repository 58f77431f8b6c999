/*
 * Creates the hint TextView, adds it to the parent with the given params, and hands it to the
 * overlay, which then sets its text and visibility.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Puts a progress overlay's hint into the page, with the layout params the page keeps up to date. */
public final class ProgressIndicatorView {

    public final ViewGroup.LayoutParams layoutParams;
    public final TextView hintView;

    public ProgressIndicatorView(ViewGroup parent, ViewGroup.LayoutParams layoutParams, ProgressOverlay overlay) {
        this.layoutParams = layoutParams;
        hintView = new TextView(parent.getContext());
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(0xFFFFFFFF);
        hintView.setBackgroundColor(0x99000000);
        // 8 dp of vertical padding and twice that, 16 dp, of horizontal padding.
        int padding = ActivityUtils.dipToPixel(parent.getContext(), 8f);
        hintView.setPadding(padding * 2, padding, padding * 2, padding);
        // Starts hidden; the overlay's setVisible shows it.
        hintView.setVisibility(View.GONE);
        parent.addView(hintView, layoutParams);
        overlay.hintView = hintView;
    }
}
