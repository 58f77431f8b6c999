package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * Negative button of the cancel dialog. It keeps the request and calls only the builder's dismiss().
 */
public final class CancelDialogNegativeListener implements DialogInterface.OnClickListener {

    final DDAppCompatAlertDialog.Builder builder;
    final Runnable action = null;

    public CancelDialogNegativeListener(DDAppCompatAlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.dismiss();
    }
}
