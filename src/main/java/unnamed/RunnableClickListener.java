package unnamed;

import android.content.DialogInterface;

/**
 * Runs the action on click, whichever button was pressed; a null action does nothing.
 */
final class RunnableClickListener implements DialogInterface.OnClickListener {
    final Runnable val$action;

    RunnableClickListener(Runnable action) {
        this.val$action = action;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.val$action != null) {
            this.val$action.run();
        }

    }
}
