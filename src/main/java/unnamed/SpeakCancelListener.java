/*
 * Cancel listener for the apply dialog; its onCancel does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class SpeakCancelListener implements DialogInterface.OnCancelListener {

    final Runnable action = null;

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
