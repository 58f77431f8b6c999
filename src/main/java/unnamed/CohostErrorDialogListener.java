/*
 * Dismisses the set-cohost error dialog through the builder that created it, not through the
 * DialogInterface passed to onClick, when the button it is attached to is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * Button listener of the set-cohost error dialog: closes the dialog.
 */
final class CohostErrorDialogListener implements DialogInterface.OnClickListener {

    final DDAppCompatAlertDialog.Builder builder;

    CohostErrorDialogListener(DDAppCompatAlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.dismiss();
    }
}
