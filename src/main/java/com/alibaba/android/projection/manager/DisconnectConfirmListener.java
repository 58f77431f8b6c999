/*
 * Confirm button of the disconnect notice. It dismisses the notice through its builder, then
 * starts projection again with the same device object, so that device's cast code, uid and audio
 * choice carry into the new attempt.
 */
package com.alibaba.android.projection.manager;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.projection.data.FocusDeviceObject;

/** Casts again to the device that was disconnected. */
final class DisconnectConfirmListener implements DialogInterface.OnClickListener {
    final ProjectionEngine engine;
    final DDAppCompatAlertDialog.Builder builder;
    final FocusDeviceObject device;

    DisconnectConfirmListener(ProjectionEngine engine, DDAppCompatAlertDialog.Builder builder, FocusDeviceObject device) {
        this.engine = engine;
        this.builder = builder;
        this.device = device;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.dismissDialog();
        ProjectionEngine.beginProjection(engine, device);
    }
}
