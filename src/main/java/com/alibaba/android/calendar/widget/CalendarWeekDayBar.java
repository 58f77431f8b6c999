/*
 * Builds seven equal-width labels with short weekday names, starting at the chosen first day.
 * setOneWeekStartDay rebuilds them each time it is called, and the constructor starts the row at
 * Sunday. When the mask is on, dispatchDraw fills the whole bar with a colour after drawing the
 * labels.
 */
package com.alibaba.android.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.calendar.enumeration.EnumCalendarOneWeekStartDay;

/** The row of weekday names over the schedule's grids, from the week's first day; a mask may cover it. */
public class CalendarWeekDayBar extends LinearLayout {
    private boolean foregroundVisible;
    private int foregroundColor;

    public CalendarWeekDayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        setOneWeekStartDay(EnumCalendarOneWeekStartDay.SUNDAY);
    }

    public void setOneWeekStartDay(EnumCalendarOneWeekStartDay startDay) {
        removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            // Wraps around the week within Calendar's 1 to 7: with a Monday start (value 2), i = 6
            // gives (2 - 1 + 6) % 7 + 1 = 1, Sunday.
            text.setText(DateUtils.getDayOfWeekString((startDay.getValue() - 1 + i) % 7 + 1, DateUtils.LENGTH_SHORT));
            // Zero width with weight 1 splits the row into equal columns.
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setForegroundVisible(boolean visible) {
        foregroundVisible = visible;
        // Redraws so the mask appears or goes at once.
        invalidate();
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (foregroundVisible) {
            // Painted after the children, so the colour covers the labels.
            canvas.drawColor(foregroundColor);
        }
    }
}
