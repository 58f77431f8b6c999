package com.alibaba.android.calendarui.widget.monthview;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.calendar.widget.CalendarWeekDayBar;

import java.util.Calendar;

import unnamed.MonthViewState;
import unnamed.R;

/**
 * The row of weekday names over the month grid, starting on the configured first day; on the
 * schedule page it is the full-month weekday bar.
 */
public class MonthViewCalendarWeekDayBar extends CalendarWeekDayBar {

    public MonthViewCalendarWeekDayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setup(MonthViewState state) {
        removeAllViews();
        for (int i = 0; i < 7; i++) {
            int day = (state.weekStartDay - 1 + i) % 7 + Calendar.SUNDAY;
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(getResources().getColor(R.color.ui_common_level2_base_color));
            text.setText(DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORT));
            addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
