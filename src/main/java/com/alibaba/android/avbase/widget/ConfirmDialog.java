/*
 * Builder collects texts, listeners and flags, and create hands it to the constructor, which
 * builds the whole layout in code at once: a padded vertical column with an optional centred
 * title, an optional centred message and a row of equal-width buttons, cancel first. Texts set
 * through titleText or messageText replace title and message. Changing the builder after create
 * does not change that dialog, since the views already hold their texts.
 */
package com.alibaba.android.avbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The confirm dialog of the live pages: a title, an optional message, and a confirm button with
 * an optional cancel button. A button runs its listener and then closes the dialog.
 */
public class ConfirmDialog extends Dialog {

    ConfirmDialog(Builder builder) {
        super(builder.context);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // titleText wins over title when both are set, and it is written into the builder itself,
        // so a second create shows it as well.
        if (builder.titleText != null) {
            builder.title = builder.titleText;
        }
        if (builder.messageText != null) {
            builder.message = builder.messageText;
        }
        Context context = builder.context;
        // 16 dp in pixels: at density 2.0 the column padding is 32 px, the message gets 16 px
        // above it, and the button row 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        // A null or empty title adds no view, so a dialog with only a message starts with the
        // message.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(17);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(builder.message)) {
            TextView message = new TextView(context);
            message.setText(builder.message);
            message.setTextSize(14);
            message.setGravity(Gravity.CENTER);
            message.setPadding(0, pad / 2, 0, 0);
            root.addView(message);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        // A button shows only when its text was set, and one with a null listener still closes the
        // dialog; with neither text set there is no button, and the viewer can close the dialog
        // only by back or an outside tap when those are allowed.
        if (builder.negativeText != null) {
            buttons.addView(button(context, builder.negativeText, builder.negativeListener,
                    DialogInterface.BUTTON_NEGATIVE, 0, false));
        }
        if (builder.positiveText != null) {
            buttons.addView(button(context, builder.positiveText, builder.positiveListener,
                    DialogInterface.BUTTON_POSITIVE, builder.positiveColor, builder.positiveColorSet));
        }
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(Context context, CharSequence text, final DialogInterface.OnClickListener listener,
                          final int which, int color, boolean colorSet) {
        Button button = new Button(context);
        button.setText(text);
        // Without setPositiveButtonColor the button keeps its theme's text color; the cancel
        // button is always passed false.
        if (colorSet) {
            button.setTextColor(color);
        }
        // Zero width with weight 1 splits the row evenly: two buttons take half each, one takes
        // all of it.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, with this dialog and BUTTON_POSITIVE or
                // BUTTON_NEGATIVE as which.
                if (listener != null) {
                    listener.onClick(ConfirmDialog.this, which);
                }
                dismiss();
            }
        });
        return button;
    }

    public static class Builder {
        final Context context;
        public CharSequence title;
        public CharSequence message;
        /**
         * Both this and canceledOnTouchOutside start true, so back and an outside tap close the
         * dialog unless turned off.
         */
        public boolean cancelable = true;
        /** The newer look; both looks show the same content here. */
        public boolean useNewStyle;
        public boolean optimizedStyle;
        public boolean optimizeStyle;
        public boolean canceledOnTouchOutside = true;
        /** Only the title shows, as the question the buttons answer. */
        public boolean titleOnly;
        /** The message is centred. */
        public boolean messageCenter;
        public CharSequence titleText;
        public CharSequence messageText;
        CharSequence positiveText;
        DialogInterface.OnClickListener positiveListener;
        int positiveColor;
        boolean positiveColorSet;
        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * String resources are resolved at once with the builder's context.
         */
        public Builder setTitle(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageRes) {
            return setMessage(context.getString(messageRes));
        }

        /**
         * A second call replaces both text and listener; the last call wins.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textRes), listener);
        }

        public Builder setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        /** The single button of an information dialog. */
        public Builder setConfirmButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(textRes, listener);
        }

        /**
         * The flag tells a set color from the default 0, so setPositiveButtonColor(0) still
         * applies a transparent text color.
         */
        public Builder setPositiveButtonColor(int color) {
            this.positiveColor = color;
            this.positiveColorSet = true;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        public ConfirmDialog create() {
            return new ConfirmDialog(this);
        }

        /**
         * Same as create; each call builds a new dialog.
         */
        public ConfirmDialog build() {
            return create();
        }
    }
}
