package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/** The "I know" button of a notice dialog: closes it. */
public final class KnowClickListener implements DialogInterface.OnClickListener {
    private final DDAppCompatAlertDialog.Builder builder;

    public KnowClickListener(DDAppCompatAlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.dismissDialog();
    }
}
