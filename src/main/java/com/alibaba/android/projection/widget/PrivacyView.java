/*
 * A full-size dark panel with a centered notice text and a single dismiss hook. dismiss() only
 * forwards to the listener set last, so taking the panel off the screen is left to that listener.
 */
package com.alibaba.android.projection.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.R;

/** Covers a screen that must not be cast while sharing; it goes when the sharing ends. */
public class PrivacyView extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener dismissListener;

    public PrivacyView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#FF33363B"));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(R.string.dt_focus_privacy_protecting);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Does not hide or detach the view itself; with no listener set, the call does nothing.
     */
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
