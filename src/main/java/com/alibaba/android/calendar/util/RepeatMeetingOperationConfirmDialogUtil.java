/*
 * Builds a choice between one occurrence of a repeating event and the whole series, either as an
 * AlertDialog or as a bottom popup, and sends the pick to the same callback. The first option
 * always goes to onChooseOnlyOne and the second to onChooseFollowAll. In the dialog, the cancel
 * button goes to onCancel; in the popup, the cancel row does. The wording of the second option
 * comes from allText, so both forms label it the same way for a given followFlag.
 */
package com.alibaba.android.calendar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.R;

/**
 * Asks which occurrences of a repeating event an action applies to: only this one, or all (all
 * that follow when the flag is set). As a dialog, or as a popup over the page.
 */
public final class RepeatMeetingOperationConfirmDialogUtil {
    /**
     * Static helpers only; the class is never instantiated.
     */
    private RepeatMeetingOperationConfirmDialogUtil() {
    }

    /**
     * In the dialog, closing by back key or outside touch cancels without running the negative
     * button's listener, so none of these methods is called then; the popup has no dismiss
     * listener either.
     */
    public interface RepeatMeetingOperationConfirmCallback {
        void onChooseOnlyOne();

        void onChooseFollowAll();

        void onCancel();
    }

    /**
     * Label of the second option: the follow-up wording when followFlag is true, otherwise the
     * plain "all" wording.
     */
    private static int allText(boolean followFlag) {
        return followFlag ? R.string.dt_meeting_repeat_confirm_dialog_follow_validate
                : R.string.dt_calendar_repeat_schedule_dialog_all;
    }

    public static AlertDialog createDialog(Activity activity, boolean followFlag,
                                           final RepeatMeetingOperationConfirmCallback callback) {
        // The order matters: the click listener below treats index 0 as this occurrence only and
        // any other index as the series.
        CharSequence[] items = {activity.getString(R.string.dt_ding_repeat_schedule_dialog_only_one),
                activity.getString(allText(followFlag))};
        // The dialog is only created, not shown; the caller must call show() on it.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.dt_schedule_repeat_confirm_dialog_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            callback.onChooseOnlyOne();
                        } else {
                            callback.onChooseFollowAll();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .create();
    }

    /**
     * The popup is full width and as tall as its three rows, and is focusable so it takes key
     * input while up. Each row dismisses it before reporting.
     */
    public static void showPopup(View rootView, boolean followFlag, final RepeatMeetingOperationConfirmCallback callback) {
        Context context = rootView.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.ui_common_fg_z1_color));
        // The popup is made before the rows so each row's action can capture it and dismiss it.
        final PopupWindow popup = new PopupWindow(content, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        addRow(content, R.string.dt_ding_repeat_schedule_dialog_only_one, new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
                callback.onChooseOnlyOne();
            }
        });
        addRow(content, allText(followFlag), new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
                callback.onChooseFollowAll();
            }
        });
        addRow(content, R.string.cancel, new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
                callback.onCancel();
            }
        });
        // Bottom gravity with zero offsets pins it to the bottom edge of the window that rootView
        // belongs to.
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Adds a full-width centred text row that runs the action on tap; rows stack in the order
     * added.
     */
    private static void addRow(LinearLayout content, int text, final Runnable action) {
        TextView row = new TextView(content.getContext());
        // 16 dp converted to pixels, truncated; at density 2.0 this is 32 px on every side.
        int padding = (int) (16 * content.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        content.addView(row);
    }
}
