package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * Button listener for the 50440 error dialog.
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final SpeakerPermissionManager manager;
    final DDAppCompatAlertDialog.Builder builder;

    DismissDialogClickListener(SpeakerPermissionManager manager, DDAppCompatAlertDialog.Builder builder) {
        this.manager = manager;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click is handed to the builder's dismiss(), as in the other dialog listeners.
        builder.dismiss();
    }
}
