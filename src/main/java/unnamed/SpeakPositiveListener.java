package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * Confirm button of the apply dialog. It runs the apply action first, then calls the builder's
 * dismiss(). A null action is skipped.
 */
public final class SpeakPositiveListener implements DialogInterface.OnClickListener {

    final Runnable action;
    final DDAppCompatAlertDialog.Builder builder;

    public SpeakPositiveListener(Runnable action, DDAppCompatAlertDialog.Builder builder) {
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
