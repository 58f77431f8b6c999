package com.alibaba.android.projection.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/** A cast that failed for no reason the share server named. */
public class ProjectionFailDialog extends Dialog {
    public View.OnClickListener closeListener;
    public View.OnClickListener confirmListener;

    public ProjectionFailDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setText(R.string.dt_focus_projection_failed);
        root.addView(title);
        Button confirm = new Button(getContext());
        confirm.setText(R.string.dt_focus_re_enter);
        confirm.setOnClickListener(confirmListener);
        root.addView(confirm);
        Button close = new Button(getContext());
        close.setText(R.string.dt_common_cancel);
        close.setOnClickListener(closeListener);
        root.addView(close);
        setContentView(root);
    }
}
