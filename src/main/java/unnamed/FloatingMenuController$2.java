package unnamed;

import android.view.View;

/** The back-to-today button. */
public final class FloatingMenuController$2 implements View.OnClickListener {
    final FloatingMenuController controller;

    public FloatingMenuController$2(FloatingMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.menuListener != null) {
            controller.menuListener.onBackToday();
        }
    }
}
