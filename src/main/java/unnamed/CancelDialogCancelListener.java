/*
 * Cancel listener for the cancel-apply dialog; its onCancel does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelDialogCancelListener implements DialogInterface.OnCancelListener {

    final Runnable action = null;

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
