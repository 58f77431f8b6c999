package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * Close button of the apply dialog. It runs no action and calls only the builder's dismiss().
 */
public final class SpeakNegativeListener implements DialogInterface.OnClickListener {

    final DDAppCompatAlertDialog.Builder builder;
    final Runnable action = null;

    public SpeakNegativeListener(DDAppCompatAlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.dismiss();
    }
}
