/*
 * Builds the whole layout in its constructor, so its setters can be called before or after show().
 * The image and both buttons start hidden, and setImageRes and the button setters fill a view and
 * make it visible. Title and message are always in the layout, empty until set. Button listeners
 * are attached as given, with no dismiss added.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a picture on top, a title, a message and up to two buttons side by side; a
 * button runs its listener, which decides whether the dialog closes.
 */
public class CustomDialogV3 extends android.app.Dialog {
    private final ImageView image;
    private final TextView title;
    private final TextView message;
    private final Button negative;
    private final Button positive;

    public CustomDialogV3(android.content.Context p0) {
        super(p0);
        Context context = getContext();
        // 16dp in pixels: at density 3 this is 48, giving the message 24 pixels above and 48
        // below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        image = new ImageView(context);
        image.setVisibility(View.GONE);
        root.addView(image);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        root.addView(title);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad / 2, 0, pad);
        root.addView(message);
        // A LinearLayout is horizontal by default, so the two buttons sit side by side.
        LinearLayout buttons = new LinearLayout(context);
        negative = button(context, buttons);
        positive = button(context, buttons);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Hidden views take no space in the row, so with weight 1 and width 0 a single visible button
     * fills it and two share it equally.
     */
    private static Button button(Context context, LinearLayout parent) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setImageRes(int resId) {
        image.setImageResource(resId);
        image.setVisibility(View.VISIBLE);
    }

    /**
     * Both overrides write into this layout's title view rather than the window's title.
     */
    @Override
    public void setTitle(int titleId) {
        title.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitleText() {
        return title.getText();
    }

    public void setMessage(int messageId) {
        message.setText(messageId);
    }

    public CharSequence getMessageText() {
        return message.getText();
    }

    /**
     * The listener replaces any earlier one; the dialog stays open unless the listener dismisses
     * it.
     */
    public void setNegativeButton(int textId, View.OnClickListener listener) {
        negative.setText(textId);
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        positive.setText(textId);
        positive.setOnClickListener(listener);
        positive.setVisibility(View.VISIBLE);
    }

    /**
     * Gives callers the buttons themselves, for example to restyle or disable them after they are
     * set.
     */
    public Button getPositiveButton() {
        return positive;
    }

    public Button getNegativeButton() {
        return negative;
    }
}
