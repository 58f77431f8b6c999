package unnamed;

import android.view.View;

/** The panel's close button. */
public final class FloatingMenuController$7 implements View.OnClickListener {
    final FloatingMenuController controller;

    public FloatingMenuController$7(FloatingMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.setCreateMenuShowing(false);
    }
}
