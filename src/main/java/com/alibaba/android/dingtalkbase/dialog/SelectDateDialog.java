/*
 * Builds its whole view in code in onCreate from the fields and setters set beforehand: title,
 * showTime, the selected time and the clear button. Dialog runs onCreate once, on first show, so
 * these must be set before show(); changing them afterwards does not rebuild the pickers or
 * buttons.
 */
package com.alibaba.android.dingtalkbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a date (and a time when showTime is set). Confirming reports the picked moment in
 * milliseconds to dateSelectListener; cancelling reports onDateSelectCanceled.
 */
public class SelectDateDialog extends Dialog {

    public interface OnDateSelectListener {
        void onDateSelected(long dateTime);

        void onClearTime();

        void onDateSelectCanceled();
    }

    public String title;
    public boolean showTime = true;
    public boolean showCustomDate = true;
    public OnDateSelectListener dateSelectListener;

    /**
     * Seeds both pickers in onCreate. It starts at the moment the dialog is constructed unless
     * setSelectedTime replaces it first.
     */
    private final Calendar selected = Calendar.getInstance();
    private String clearText;
    private View.OnClickListener clearListener;

    public SelectDateDialog(Context context) {
        super(context);
    }

    public void setSelectedTime(long time) {
        selected.setTimeInMillis(time);
    }

    /** Adds a button that clears the time, handled by listener. */
    public void setClearButton(String text, View.OnClickListener listener) {
        // The clear button is added only when text is non-null. Pressing it runs listener alone:
        // the dialog does not dismiss itself, so listener must do so if wanted.
        clearText = text;
        clearListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A null title adds no title row at all.
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            layout.addView(titleView);
        }
        final DatePicker datePicker = new DatePicker(context);
        // DatePicker months are zero-based like Calendar.MONTH, so the value passes through
        // unchanged.
        datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH), null);
        layout.addView(datePicker);
        // With showTime false there is no time picker, and confirming reports midnight of the
        // picked day. setHour and setMinute need API level 23 or later.
        final TimePicker timePicker = showTime ? new TimePicker(context) : null;
        if (timePicker != null) {
            timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(selected.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes every field, seconds and milliseconds included, so picking 14:30
                // yields exactly 14:30:00.000 in the default time zone.
                picked.clear();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (timePicker != null) {
                    picked.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                    picked.set(Calendar.MINUTE, timePicker.getMinute());
                }
                // The dialog is dismissed before the listener hears the result, so the listener
                // sees it already closing.
                dismiss();
                if (dateSelectListener != null) {
                    dateSelectListener.onDateSelected(picked.getTimeInMillis());
                }
            }
        });
        layout.addView(confirm);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also fires any OnCancelListener set on the dialog. A back press or an
                // outside touch cancels too, but only this button reports onDateSelectCanceled.
                cancel();
                if (dateSelectListener != null) {
                    dateSelectListener.onDateSelectCanceled();
                }
            }
        });
        layout.addView(cancel);
        if (clearText != null) {
            Button clear = new Button(context);
            clear.setText(clearText);
            clear.setOnClickListener(clearListener);
            layout.addView(clear);
        }
        setContentView(layout);
    }
}
