/*
 * Builds an AlertDialog with one single-choice row per text, checking currentIndex. The confirm
 * and cancel buttons are optional, and the setters only take effect if called before
 * showPullWidget. A pick passes the row's text and the value at the same index to the listener.
 * The Cancel button and cancelling the dialog (back or an outside tap) both call onCancel.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A pull-up list of options; picking one tells the listener its text and value. */
public class ChosenWidgetUtil {

    public interface OnItemSelectedListener {
        void onItemSelected(String value, String id);

        void onCancel();
    }

    /**
     * texts and values are matched by index, so values must be at least as long as texts for any
     * row that can be tapped.
     */
    private final Activity activity;
    private final String[] texts;
    private final String[] values;
    private final int currentIndex;
    private boolean showConfirm = true;
    private boolean showCancel = true;

    public ChosenWidgetUtil(Activity activity, String[] texts, String[] values, int currentIndex) {
        this.activity = activity;
        this.texts = texts;
        this.values = values;
        this.currentIndex = currentIndex;
    }

    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    /** Shows the options with the current one checked; without a confirm button a tap picks at once. */
    public void showPullWidget(final OnItemSelectedListener listener) {
        // In these cases no dialog appears and the listener is never called.
        if (activity == null || activity.isFinishing() || texts == null) {
            return;
        }
        // A one-element array lets the anonymous listeners share the checked index. It starts at
        // currentIndex, and -1 means no row is checked.
        final int[] checked = {currentIndex};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(texts, currentIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[0] = which;
                        // Without a confirm button, each tap picks at once and closes the dialog.
                        if (!showConfirm) {
                            dialog.dismiss();
                            listener.onItemSelected(texts[which], values[which]);
                        }
                    }
                });
        if (showConfirm) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Guards the case where nothing was tapped and currentIndex is out of range.
                    // For example, with -1, pressing OK calls nothing.
                    if (checked[0] >= 0 && checked[0] < values.length) {
                        listener.onItemSelected(texts[checked[0]], values[checked[0]]);
                    }
                }
            });
        }
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancel();
                }
            });
        }
        // Covers back and outside taps, which close the dialog without the Cancel button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        builder.show();
    }
}
