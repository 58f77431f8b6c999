/*
 * A subclass fills builder. show applies the stored dismiss listener and shows the dialog, while
 * show, dismiss and isShowing do nothing or return false when builder is null.
 */
package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * A notice dialog of the running meeting, built by its subclass into builder.
 */
public abstract class BaseConfDialog {

    protected DDAppCompatAlertDialog.Builder builder;
    private DialogInterface.OnDismissListener dismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        if (builder == null) {
            return;
        }
        // The listener reaches the builder only here, so one set after show takes effect at the
        // next show.
        builder.setOnDismissListener(dismissListener);
        builder.show();
    }

    public void dismiss() {
        if (builder != null) {
            builder.dismiss();
        }
    }

    public boolean isShowing() {
        return builder != null && builder.getDialog() != null && builder.getDialog().isShowing();
    }
}
