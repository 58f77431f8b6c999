package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * Confirm button of the cancel dialog. It runs the cancel action first, then calls the builder's
 * dismiss(). A null action is skipped.
 */
public final class CancelDialogPositiveListener implements DialogInterface.OnClickListener {

    final Runnable action;
    final DDAppCompatAlertDialog.Builder builder;

    public CancelDialogPositiveListener(Runnable action, DDAppCompatAlertDialog.Builder builder) {
        this.action = action;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.run();
        }
        builder.dismiss();
    }
}
