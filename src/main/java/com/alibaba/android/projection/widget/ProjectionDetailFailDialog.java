/*
 * Builds a failure dialog in code from its public fields: an icon, up to three text lines, an
 * action button and a cancel button stacked vertically. The fields are read once in onCreate, so
 * they must be set before the dialog is first shown; changes made later don't reach the views
 * already built.
 */
package com.alibaba.android.projection.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/** Why a cast failed, with its icon, a hint, the projector's Wi-Fi and one action. */
public class ProjectionDetailFailDialog extends Dialog {
    public String title;
    public String tips;
    public String actionText;
    public String wifiName;
    public Drawable icon;
    public View.OnClickListener closeListener;
    public View.OnClickListener confirmListener;

    public ProjectionDetailFailDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, truncated: at density 2.0 the padding is 32 px, and at 1.5 it
        // is 24.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(icon);
        root.addView(image);
        addText(root, title);
        addText(root, tips);
        addText(root, wifiName);
        Button action = new Button(getContext());
        action.setText(actionText);
        // Neither button closes the dialog on its own, and a null listener makes its click do
        // nothing, so closing is up to closeListener and confirmListener.
        action.setOnClickListener(confirmListener);
        root.addView(action);
        Button close = new Button(getContext());
        close.setText(R.string.dt_common_cancel);
        close.setOnClickListener(closeListener);
        root.addView(close);
        setContentView(root);
    }

    /**
     * Null or empty text adds no view, so a dialog with only a title shows no blank rows.
     */
    private void addText(LinearLayout root, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(getContext());
            view.setText(text);
            root.addView(view);
        }
    }
}
