/*
 * Handles the confirm button of the stop-sharing dialog. It records the endDocSharingConfirm
 * event, then asks the bar's controller to stop sharing; with no controller bound, only tracking
 * runs.
 */
package unnamed;

import android.content.DialogInterface;

final class StopSharingConfirmListener implements DialogInterface.OnClickListener {
    final CollaborativeShareInfoBar shareInfoBar;

    StopSharingConfirmListener(CollaborativeShareInfoBar value1) {
        shareInfoBar = value1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TrackingUtils.trackEvent(this.shareInfoBar.controller, "endDocSharingConfirm");
        if (this.shareInfoBar.controller != null) {
            this.shareInfoBar.controller.stopSharing();
        }
    }
}
