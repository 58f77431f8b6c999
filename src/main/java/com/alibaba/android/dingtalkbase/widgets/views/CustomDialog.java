/*
 * Builds its views from the public fields and the message only when the dialog is created, so they
 * must be set before the first show(); later changes are not read again. onCreate stacks an
 * optional title, an optional message and a row of buttons, and addButton turns each non-null
 * button text into an equal-width button.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and up to two buttons (negative, positive), set through its
 * fields before show(). A closable dialog can also be cancelled with back; one that is not can only
 * be left through its buttons.
 */
public class CustomDialog extends android.app.Dialog {
    public CustomDialog(android.content.Context context) {
        super(context);
    }

    /**
     * Shown only when non-null; otherwise no title view is added.
     */
    public String title;
    /**
     * Read once, by setCancelable in onCreate.
     */
    public boolean closable = true;
    public String negativeText;
    public View.OnClickListener negativeListener;
    public String positiveText;
    public View.OnClickListener positiveListener;
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or the window feature request has no effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(closable);
        Context context = getContext();
        // 20dp in pixels: at density 2 this is 40 pixels on every side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            layout.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            layout.addView(messageView);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(buttons, negativeText, negativeListener);
        addButton(buttons, positiveText, positiveListener);
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * A null text adds no button. A null listener gets one that only dismisses; a given listener
     * replaces that, so it must dismiss the dialog itself if the dialog should close.
     */
    private void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Width 0 with weight 1 shares the row equally, so two buttons get half each and a lone
        // one fills it. Negative is added first, so it comes before positive.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }
}
