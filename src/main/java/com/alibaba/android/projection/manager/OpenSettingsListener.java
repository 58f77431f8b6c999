/*
 * Positive button of the floating-window permission prompt. The prompt is dismissed first, then
 * FloatPermissionHelper opens the settings page from engine.activity, which is read at tap time,
 * so whichever page is attached then is used.
 */
package com.alibaba.android.projection.manager;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

import unnamed.FloatPermissionHelper;

/** Opens the system page that grants the floating-window permission. */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    final ProjectionEngine engine;
    final DDAppCompatAlertDialog.Builder builder;

    public OpenSettingsListener(ProjectionEngine engine, DDAppCompatAlertDialog.Builder builder) {
        this.engine = engine;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.dismissDialog();
        FloatPermissionHelper.openSettings(engine.activity);
    }
}
