/*
 * Shows a one-button alert through the activity's support fragment manager. Only the positive
 * button's handler calls the listener, so closing the dialog any other way reports nothing.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment;

/**
 * Tells that the task island is full; the listener hears when it is confirmed.
 */
public final class PortalLimitDialog {

    private PortalLimitDialog() {
    }

    public static void show(FragmentActivity activity, final ApiEventListener listener) {
        new DtAlertDialogFragment.Builder(activity, activity.getSupportFragmentManager())
                .setTitle(R.string.multitask_portal)
                .setMessage(R.string.multitask_portal_limit)
                .setPositiveButton(R.string.dt_dlp_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed first, so it is already gone when the listener
                        // acts on the answer.
                        listener.onDataReceived(true);
                    }
                })
                .show();
    }
}
