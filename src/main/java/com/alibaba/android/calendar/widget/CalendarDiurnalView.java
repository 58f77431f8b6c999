/*
 * Lists one day's events on a page of the diurnal pager. bind rebuilds the rows from
 * ScheduleFragmentPresenter.getDayEvents for the day, then posts updateRunnable on MainHandler to
 * run bind again a minute later, which keeps the cycle going. The pager cancels that pending run
 * when it destroys the page. Listeners are read from the pager at tap time, so listeners set after
 * the page was built still apply. A long press reports to the pager's listener and shows the
 * create mark; tapping the mark hides it again and asks for a new event.
 */
package com.alibaba.android.calendar.widget;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;

import java.util.Calendar;
import java.util.List;

import unnamed.DateUtil;
import unnamed.MainHandler;
import unnamed.ScheduleEvent;
import unnamed.ScheduleFragmentPresenter;

/**
 * One day of the diurnal pager: the day's events in time order, one row each; a long press shows
 * the create mark, whose tap asks for a new event on the day. The rows are bound again each minute.
 */
public class CalendarDiurnalView extends LinearLayout {
    /**
     * Midnight of this page's day, from the pager's dayOf; listeners get clones, so changes they
     * make never reach this field.
     */
    final Calendar day;
    final CalendarDiurnalViewPager pager;
    private final TextView createIndicator;

    /**
     * The same instance is posted every time, so removeCallbacks here and in the pager's
     * destroyItem can cancel it.
     */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            bind();
        }
    };

    public CalendarDiurnalView(Context context, CalendarDiurnalViewPager pager, Calendar day) {
        super(context);
        setOrientation(VERTICAL);
        this.pager = pager;
        this.day = day;
        createIndicator = new TextView(context);
        createIndicator.setText("+");
        createIndicator.setVisibility(GONE);
        createIndicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark is hidden before the request goes out.
                setCreateIndicatorShowing(false);
                if (CalendarDiurnalView.this.pager.requestCreateListener != null) {
                    CalendarDiurnalView.this.pager.requestCreateListener.onRequestCreate((Calendar) CalendarDiurnalView.this.day.clone());
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (CalendarDiurnalView.this.pager.dayEventsListener != null) {
                    CalendarDiurnalView.this.pager.dayEventsListener.onLongPress((Calendar) CalendarDiurnalView.this.day.clone());
                }
                setCreateIndicatorShowing(true);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // The first bind starts the once-a-minute rebind cycle.
        bind();
    }

    void bind() {
        // The rows are rebuilt from scratch; the create mark is added back first so it stays on
        // top with its visibility unchanged.
        removeAllViews();
        addView(createIndicator);
        List<ScheduleEvent> events = ScheduleFragmentPresenter.getDayEvents(day.getTimeInMillis());
        for (final ScheduleEvent event : events) {
            CalendarEventBaseModel model = event.model;
            TextView row = new TextView(getContext());
            row.setText(DateUtil.get24HourTime(model.startTime) + "-" + DateUtil.get24HourTime(model.endTime) + " " + model.subject);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager.dayEventsListener != null) {
                        // The bounds are the row's position within this view.
                        pager.dayEventsListener.onEventClick(event, new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
                    }
                }
            });
            addView(row);
        }
        // Cancelling before posting keeps at most one pending update, even when refresh calls bind
        // before the minute is up.
        MainHandler.getInstance().removeCallbacks(updateRunnable);
        MainHandler.getInstance().postDelayed(updateRunnable, 60_000L);
    }

    public boolean isCreateIndicatorShowing() {
        return createIndicator.getVisibility() == VISIBLE;
    }

    public void setCreateIndicatorShowing(boolean showing) {
        createIndicator.setVisibility(showing ? VISIBLE : GONE);
    }
}
