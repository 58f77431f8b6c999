package com.alibaba.android.projection.widget;

import android.app.Activity;

import unnamed.R;

/** A cast that failed for no reason the share server named. */
public class ProjectionFailDialog extends ProjectionDetailFailDialog {

    public ProjectionFailDialog(Activity activity) {
        super(activity);
        title = activity.getString(R.string.dt_focus_projection_failed);
        actionText = activity.getString(R.string.dt_focus_re_enter);
    }
}
