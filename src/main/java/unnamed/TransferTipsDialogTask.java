/*
 * Shows an informational dialog with the given message and a single acknowledge button while the
 * activity is still alive; unlike FileTransferWarningTask it carries no action to run.
 * RealmTransferCallback posts it to the main thread.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

final class TransferTipsDialogTask implements Runnable {
    final Activity activity;
    final int messageResId;

    TransferTipsDialogTask(Activity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    public final void run() {
        if (activity != null && !activity.isFinishing()) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setMessage(messageResId);
            builder.setNegativeButton(ResourceIds2.StringIds.dt_common_i_know, null).show();
        }
    }
}
