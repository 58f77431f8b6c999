package unnamed;

import android.view.View;

/** A tap on the panel's column outside its buttons closes it. */
public final class FloatingMenuController$4 implements View.OnClickListener {
    final FloatingMenuController controller;

    public FloatingMenuController$4(FloatingMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.setCreateMenuShowing(false);
    }
}
