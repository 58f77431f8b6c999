/*
 * Parses the given value with the SimpleDateFormat pattern into a Calendar, or uses the current
 * time when the value is missing or unparseable. It shows a DatePickerDialog on that Calendar.
 * Once a date is set, it shows a TimePickerDialog on the same Calendar. The bounds and the
 * listener are read only when the time is set. The result is formatted back with the same pattern,
 * so any field the pattern lacks is dropped from the output string.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and then a time, starting at the given value; the minute is rounded down to the
 * interval and the result is kept between the start and end times when they are given.
 */
public class DateTimePickDialogUtil {

    public interface OnDateAndTimeChooseListener {
        void onDateAndTimeChoose(String time);
    }

    /** The step of the minutes, in minutes. */
    public enum INTERVAL {
        MINUTE_1(1), MINUTE_5(5), MINUTE_10(10), MINUTE_15(15), MINUTE_30(30);

        public final int minutes;

        INTERVAL(int minutes) {
            this.minutes = minutes;
        }

        /**
         * Any minute count not listed falls back to one minute; for example, 7 gives MINUTE_1.
         */
        public static INTERVAL fromValue(int value) {
            for (INTERVAL interval : values()) {
                if (interval.minutes == value) {
                    return interval;
                }
            }
            return MINUTE_1;
        }
    }

    private final Activity activity;
    private final SimpleDateFormat format;
    private final String value;
    private final INTERVAL interval;
    private final boolean is24Hour;
    private String startTime;
    private String endTime;
    private OnDateAndTimeChooseListener listener;

    /**
     * The pattern is used both to parse value, startTime and endTime and to format the result, so
     * all three must be written in it; a null interval means one-minute steps.
     */
    public DateTimePickDialogUtil(Activity activity, String format, String value, INTERVAL interval, boolean is24Hour) {
        this.activity = activity;
        this.format = new SimpleDateFormat(format, Locale.getDefault());
        this.value = value;
        this.interval = interval == null ? INTERVAL.MINUTE_1 : interval;
        this.is24Hour = is24Hour;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOnDateAndTimeChooseListener(OnDateAndTimeChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Null, empty or unparseable text gives null. For the value this means start from now; for a
     * bound it means no bound.
     */
    private Date parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public void dateTimePicKDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // One Calendar is shared by both dialogs: the date step writes into it, and the time
        // dialog then opens on its hour and minute.
        final Calendar cal = Calendar.getInstance();
        Date current = parse(value);
        if (current != null) {
            cal.setTime(current);
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The month from DatePicker is zero-based, as Calendar expects, so it is set
                // without conversion.
                cal.set(year, month, day);
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        cal.set(Calendar.HOUR_OF_DAY, hour);
                        // Rounds down to the interval: with 15-minute steps, minute 52 becomes 52
                        // - 52 % 15 = 45.
                        cal.set(Calendar.MINUTE, minute - minute % interval.minutes);
                        cal.set(Calendar.SECOND, 0);
                        Date start = parse(startTime);
                        Date end = parse(endTime);
                        Date chosen = cal.getTime();
                        // Clamping runs after rounding, so a bound that is not on the interval is
                        // returned unrounded. Start is checked before end, so when start is after
                        // end, end wins. Example: with start 09:00 and end 18:00, a pick of 08:30
                        // becomes 09:00.
                        if (start != null && chosen.before(start)) {
                            chosen = start;
                        }
                        if (end != null && chosen.after(end)) {
                            chosen = end;
                        }
                        // With no listener set, the choice is dropped without notice.
                        if (listener != null) {
                            listener.onDateAndTimeChoose(format.format(chosen));
                        }
                    }
                }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), is24Hour).show();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }
}
