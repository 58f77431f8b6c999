/*
 * Cancel listener for the permit dialog; its onCancel does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class PermitCancelListener implements DialogInterface.OnCancelListener {

    final Runnable action = null;

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
