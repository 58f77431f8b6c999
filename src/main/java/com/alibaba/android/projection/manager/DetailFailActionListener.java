package com.alibaba.android.projection.manager;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.alibaba.android.projection.idl.model.LocalShareStatusIndicationResult;
import com.alibaba.android.projection.widget.ProjectionDetailFailDialog;

import unnamed.ActivityUtils;

/**
 * The detailed failure dialog's action: for a different Wi-Fi (reasons 11 and 12) it opens the
 * Wi-Fi settings; otherwise it closes, so the code can be entered again.
 */
final class DetailFailActionListener implements View.OnClickListener {
    final ProjectionEngine engine;
    final LocalShareStatusIndicationResult result;
    final ProjectionDetailFailDialog dialog;

    DetailFailActionListener(ProjectionEngine engine, LocalShareStatusIndicationResult result, ProjectionDetailFailDialog dialog) {
        this.engine = engine;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        int reason = result.reason.intValue();
        if ((reason == 11 || reason == 12) && ActivityUtils.isActivityAlive(engine.activity)) {
            engine.activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }
}
