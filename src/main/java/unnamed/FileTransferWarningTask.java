/*
 * Shows a warning dialog about transferring a file with confirm and cancel buttons, and runs the
 * wrapped action only when the user confirms; RealmTransferCallback posts it to the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

final class FileTransferWarningTask implements Runnable {
    final Activity activity;
    final Runnable action;

    FileTransferWarningTask(Activity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    public void run() {
        // When the activity is null or finishing no dialog is shown, so the action is never run in
        // that case.
        if (activity != null && !activity.isFinishing()) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setMessage(ResourceIds2.StringIds.dt_file_realm_transfer_warning_tips);
            builder.setPositiveButton(ResourceIds2.StringIds.dt_common_confirm, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    action.run();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(ResourceIds2.StringIds.cancel, null).show();
        }
    }
}
