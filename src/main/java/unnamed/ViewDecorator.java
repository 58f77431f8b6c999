/*
 * Installs a touch listener that dims a text view to half opacity on press and restores full
 * opacity on release or cancel.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** Gives a text action the pressed look: dimmed while the finger is on it. */
public final class ViewDecorator {

    private ViewDecorator() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void decorate(TextView view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the view's own press and click
                // handling still run.
                return false;
            }
        });
    }
}
