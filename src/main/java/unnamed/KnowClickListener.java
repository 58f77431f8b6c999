package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/** The "I know" button of a notice dialog: closes it. */
public final class KnowClickListener implements DialogInterface.OnClickListener {
    private final DDAppCompatAlertDialog.Builder builder;

    /** Closes the dialog it is clicked in. */
    public KnowClickListener() {
        this(null);
    }

    public KnowClickListener(DDAppCompatAlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (builder != null) {
            builder.dismissDialog();
        } else {
            dialog.dismiss();
        }
    }
}
