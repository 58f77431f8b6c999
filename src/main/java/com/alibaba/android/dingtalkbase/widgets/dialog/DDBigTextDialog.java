/*
 * Collects the title, text, button labels and View click listeners in fields, and show() builds a
 * platform AlertDialog from them. Each button's dialog listener is adapted so it calls the View
 * listener with that button's view. Setters called after show() do not change a dialog already on
 * screen.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * A dialog with a title, a long text and up to two buttons. The title and text come from a bundle
 * ("title", "content") or setTitle; each button runs its click listener.
 */
public class DDBigTextDialog {

    private final Context context;
    private CharSequence title;
    private CharSequence content;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private AlertDialog dialog;

    public DDBigTextDialog(Context context) {
        this.context = context;
    }

    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    public void setContent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The bundle's title replaces the current one only when its key is present, so an earlier
        // setTitle survives. The content is always overwritten and becomes null when its key is
        // missing.
        if (bundle.containsKey("title")) {
            title = bundle.getString("title");
        }
        content = bundle.getString("content");
    }

    public void setPositiveText(CharSequence text) {
        positiveText = text;
    }

    public void setNegativeText(CharSequence text) {
        negativeText = text;
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
        // A button with a null label is left out. A button whose listener is null still shows, and
        // clicking it only closes the dialog.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, clicks(positiveListener));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, clicks(negativeListener));
        }
        // Every show() builds a new dialog and replaces this reference.
        dialog = builder.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private DialogInterface.OnClickListener clicks(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    // which is the positive or negative button constant, which getButton accepts,
                    // so the listener receives the Button that was clicked.
                    listener.onClick(dialog == null ? null : dialog.getButton(which));
                }
            }
        };
    }
}
