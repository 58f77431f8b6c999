package unnamed;

import android.view.View;

/** The panel's new event button: closes the panel and creates an event. */
public final class FloatingMenuController$5 implements View.OnClickListener {
    final FloatingMenuController controller;

    public FloatingMenuController$5(FloatingMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.setCreateMenuShowing(false);
        if (controller.menuListener != null) {
            controller.menuListener.onCreateCalendar();
        }
    }
}
