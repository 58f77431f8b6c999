/*
 * Adapts a Runnable to a dialog button: a click runs the action, and a null action makes the click
 * do nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
    final Runnable action;

    RunnableClickListener(Runnable action) {
        this.action = action;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.action != null) {
            this.action.run();
        }

    }
}
