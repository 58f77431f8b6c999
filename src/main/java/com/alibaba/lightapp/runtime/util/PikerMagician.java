/*
 * Date and time pickers that run only while the activity is live, turn the picked values into a
 * Calendar, and pass that moment to the listener as text in the caller's SimpleDateFormat pattern.
 * The parse helpers read hour and minute back from "HH:mm" text, which callers can use for a time
 * picker's starting values.
 */
package com.alibaba.lightapp.runtime.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Date and time pickers that answer the chosen moment in the caller's format. */
public final class PikerMagician {

    public interface OnDateTimeChooseListener {
        void onDateTimeChoose(String time);
    }

    private PikerMagician() {
    }

    /** Shows a date picker at year/month (0-based)/day; start and end, when given, are ignored here. */
    public static void showDatePicker(Activity activity, final String format, String start, String end, int year,
                                      int month, int day, final OnDateTimeChooseListener listener) {
        // A missing or finishing activity shows no dialog, so the listener is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                Calendar cal = Calendar.getInstance();
                // Clearing first leaves every field not set below at its zero default, so no
                // seconds or time of the current moment leak into the formatted text.
                cal.clear();
                cal.set(y, m, d);
                // Month m is 0-based, as the picker gives it: m=0, d=5 formats as "...-01-05"
                // under "yyyy-MM-dd".
                listener.onDateTimeChoose(new SimpleDateFormat(format, Locale.getDefault()).format(cal.getTime()));
            }
        }, year, month, day).show();
    }

    public static void showTimePicker(Activity activity, final String format, int hour, int minute, boolean is24Hour,
                                      final OnDateTimeChooseListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {
                Calendar cal = Calendar.getInstance();
                // After clear() the date part is the calendar's default day, so only the time
                // fields should appear in the format: h=9, m=5 under "HH:mm" gives "09:05".
                cal.clear();
                cal.set(Calendar.HOUR_OF_DAY, h);
                cal.set(Calendar.MINUTE, m);
                listener.onDateTimeChoose(new SimpleDateFormat(format, Locale.getDefault()).format(cal.getTime()));
            }
        }, hour, minute, is24Hour).show();
    }

    /** The hour of an "HH:mm" value, 0 when it can't be read. */
    public static int parseHour(String value) {
        return part(value, 0);
    }

    public static int parseMinute(String value) {
        return part(value, 1);
    }

    /**
     * "9:05" splits to ["9","05"], giving 9 and 5; "12" has no minute part, so the minute is 0;
     * "ab:cd" fails to parse and gives 0.
     */
    private static int part(String value, int index) {
        if (value == null) {
            return 0;
        }
        String[] parts = value.trim().split(":");
        try {
            return parts.length > index ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
