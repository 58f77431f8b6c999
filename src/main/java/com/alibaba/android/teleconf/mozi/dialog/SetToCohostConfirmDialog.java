/*
 * Shows a one-button notice that the user has been made cohost, built on BaseConfDialog and
 * displayed through CurrentDialogTracker.
 */
package com.alibaba.android.teleconf.mozi.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

import unnamed.ActivityUtils;
import unnamed.BaseConfDialog;
import unnamed.CurrentDialogTracker;
import unnamed.DialogBuilders;
import unnamed.ResourceIds8;

public class SetToCohostConfirmDialog extends BaseConfDialog {
    public static void showSetToCohostConfirm(Context context) {
        // Nothing is shown when the context's activity is no longer alive, so no dialog is
        // attached to a finished activity.
        if (!ActivityUtils.isActivityAlive(context)) {return;}

        SetToCohostConfirmDialog dialog = new SetToCohostConfirmDialog(context);
        CurrentDialogTracker.INSTANCE.show(dialog);
    }

    public SetToCohostConfirmDialog(Context context) {
        final DDAppCompatAlertDialog.Builder builder = DialogBuilders.createBuilder(context);
        builder.setMessage(ResourceIds8.string.dt_conf_you_have_been_set_to_cohost)
                .setPositiveButton(ResourceIds8.string.dt_common_i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener dismisses through the captured builder rather than the
                        // DialogInterface argument.
                        builder.dismiss();
                    }
                });
        // The configured builder goes into the field inherited from BaseConfDialog; the dialog
        // object, not the builder, is handed to the tracker.
        this.builder = builder;
    }
}
