package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * "I know" on the end notice closes it.
 */
public final class ConfEndNotice$1 implements DialogInterface.OnClickListener {
    private final DDAppCompatAlertDialog.Builder builder;

    public ConfEndNotice$1(DDAppCompatAlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.dismissDialog();
    }
}
