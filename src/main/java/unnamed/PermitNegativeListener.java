package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * Negative button of the permit dialog. It runs no action and calls only the builder's dismiss().
 */
public final class PermitNegativeListener implements DialogInterface.OnClickListener {

    final DDAppCompatAlertDialog.Builder builder;
    final Runnable action = null;

    public PermitNegativeListener(DDAppCompatAlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.dismiss();
    }
}
