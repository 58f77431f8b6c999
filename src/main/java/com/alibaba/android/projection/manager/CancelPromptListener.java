/*
 * Holds the builder that showed the prompt so the tap dismisses the dialog through it. Nothing
 * else happens on this button: no settings page opens and the engine is not called.
 */
package com.alibaba.android.projection.manager;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/** Closes the floating-window permission prompt. */
public final class CancelPromptListener implements DialogInterface.OnClickListener {
    final ProjectionEngine engine;
    final DDAppCompatAlertDialog.Builder builder;

    public CancelPromptListener(ProjectionEngine engine, DDAppCompatAlertDialog.Builder builder) {
        this.engine = engine;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        builder.dismissDialog();
    }
}
