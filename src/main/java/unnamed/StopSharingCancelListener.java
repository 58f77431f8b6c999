/*
 * Handles the Cancel button of the stop-sharing confirmation built by CollaborativeShareInfoBar.
 * It only dismisses the dialog through the builder it was given.
 */
package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

final class StopSharingCancelListener implements DialogInterface.OnClickListener {
    final DDAppCompatAlertDialog.Builder builder;
    final CollaborativeShareInfoBar shareInfoBar;

    StopSharingCancelListener(CollaborativeShareInfoBar value1, DDAppCompatAlertDialog.Builder value2) {
        shareInfoBar = value1;
        builder = value2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.builder.dismiss();
    }
}
