package unnamed;

import android.view.View;

/** The create button. */
public final class FloatingMenuController$1 implements View.OnClickListener {
    final FloatingMenuController controller;

    public FloatingMenuController$1(FloatingMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onCreateClick();
    }
}
