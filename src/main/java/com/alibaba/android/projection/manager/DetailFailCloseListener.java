/*
 * Unlike the action button's listener, this only dismisses the detailed failure dialog. No
 * settings page opens, whatever the failure reason was.
 */
package com.alibaba.android.projection.manager;

import android.view.View;

import com.alibaba.android.projection.widget.ProjectionDetailFailDialog;

/** Closes the detailed failure dialog. */
final class DetailFailCloseListener implements View.OnClickListener {
    final ProjectionEngine engine;
    final ProjectionDetailFailDialog dialog;

    DetailFailCloseListener(ProjectionEngine engine, ProjectionDetailFailDialog dialog) {
        this.engine = engine;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
