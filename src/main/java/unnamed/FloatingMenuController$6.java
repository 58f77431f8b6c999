package unnamed;

import android.view.View;

/** The panel's flash meeting button: closes the panel and creates a flash meeting. */
public final class FloatingMenuController$6 implements View.OnClickListener {
    final FloatingMenuController controller;

    public FloatingMenuController$6(FloatingMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.setCreateMenuShowing(false);
        if (controller.menuListener != null) {
            controller.menuListener.onCreateFlashMeeting();
        }
    }
}
