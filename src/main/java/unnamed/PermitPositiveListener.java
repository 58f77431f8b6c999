package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * Positive button of the permit dialog. It runs the invite action first, then calls the builder's
 * dismiss(). A null action is skipped.
 */
public final class PermitPositiveListener implements DialogInterface.OnClickListener {

    final Runnable action;
    final DDAppCompatAlertDialog.Builder builder;

    public PermitPositiveListener(Runnable action, DDAppCompatAlertDialog.Builder builder) {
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
