package unnamed;

import android.view.View;

/** A tap outside the create panel's buttons closes it. */
public final class FloatingMenuController$3 implements View.OnClickListener {
    final FloatingMenuController controller;

    public FloatingMenuController$3(FloatingMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.setCreateMenuShowing(false);
    }
}
