package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/**
 * The one-button notice that the user has been made the host of the meeting.
 */
public class SetToHostConfirmDialog extends BaseConfDialog {

    /** Shown only while the context's activity is alive. */
    public static void showSetToHostConfirm(Context context) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        CurrentDialogTracker.INSTANCE.show(new SetToHostConfirmDialog(context));
    }

    public SetToHostConfirmDialog(Context context) {
        final DDAppCompatAlertDialog.Builder builder = DialogBuilders.createBuilder(context);
        builder.setMessage(R.string.dt_conf_you_have_been_set_to_host)
                .setPositiveButton(R.string.dt_common_i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.dismiss();
                    }
                });
        this.builder = builder;
    }
}
