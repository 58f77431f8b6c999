/*
 * Three columns starting at firstDay, each with a weekday header and the adapter's lines for that
 * day. setAdapter and goToDate only store their value and invalidate; every onDraw asks the
 * adapter again for each day, so the lines are never cached. Without an adapter, only the headers
 * are drawn.
 */
package com.alibaba.android.calendarui.widget.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.calendar.widget.weekview.WeekViewAdapter;

import java.util.Calendar;

/** The three-day view: a column a day from the day it was sent to, each with its events' lines; drawn from the adapter on every draw. */
public class WeekView extends View {
    static final int DAYS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WeekViewAdapter adapter;
    private Calendar firstDay = Calendar.getInstance();

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        // 12 scaled pixels, converted through scaledDensity so the user's font scale applies.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WeekViewAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void goToDate(Calendar date) {
        if (date == null) {
            return;
        }
        // Cloned so later changes to the caller's Calendar do not move the columns; a null date
        // keeps the current first day.
        firstDay = (Calendar) date.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a width of 900px gives 300px per column.
        float columnWidth = getWidth() / (float) DAYS;
        // y is the text baseline: the header sits one line height down, and each event line adds
        // 1.5 times the text size.
        float lineHeight = paint.getTextSize() * 1.5f;
        for (int i = 0; i < DAYS; i++) {
            Calendar day = (Calendar) firstDay.clone();
            // A fresh clone per column, so the day handed to the adapter is never firstDay itself.
            day.add(Calendar.DAY_OF_MONTH, i);
            // Text starts 4px inside each column; long lines are not cut at the column edge.
            float x = i * columnWidth + 4;
            float y = lineHeight;
            canvas.drawText(DateUtils.formatDateTime(getContext(), day.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_NO_YEAR), x, y, paint);
            if (adapter == null) {
                continue;
            }
            for (String line : adapter.getEventLines(day)) {
                y += lineHeight;
                canvas.drawText(line, x, y, paint);
            }
        }
    }
}
