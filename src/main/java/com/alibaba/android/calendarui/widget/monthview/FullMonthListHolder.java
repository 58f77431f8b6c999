/*
 * Holds the views of one row in the event detail list and handles taps on it. The constructor
 * finds the from, title, time and location views inside the given item view and installs a click
 * handler. monthEvent and itemClickListener are public and are read only when the row is tapped.
 */
package com.alibaba.android.calendarui.widget.monthview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppHolder;
import unnamed.CalendarResources;
import unnamed.MonthEventChip;
import unnamed.MonthEventsBase;
import unnamed.MonthViewState;

public final class FullMonthListHolder {
    public TextView fromView;
    public ItemClickListener itemClickListener;
    public MonthEventChip monthEvent;
    public TextView titleView;
    public TextView timeView;
    public LinearLayout locationLayout;
    public TextView locationView;
    private final View itemView;
    public final Activity activity;
    final MonthViewState config;
    public long eventId;

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    public FullMonthListHolder(Activity activity, View view, MonthViewState monthViewState) {
        this.activity = activity;
        this.itemView = view;
        this.config = monthViewState;
        // The item view must contain these ids; a missing id leaves its field null.
        this.fromView = (TextView) this.itemView.findViewById(CalendarResources.id.tv_from);
        this.titleView = (TextView) this.itemView.findViewById(CalendarResources.id.tv_title);
        this.timeView = (TextView) this.itemView.findViewById(CalendarResources.id.tv_time);
        this.locationLayout = (LinearLayout) this.itemView.findViewById(CalendarResources.id.ll_location);
        this.locationView = (TextView) this.itemView.findViewById(CalendarResources.id.tv_location);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppHolder.getTrackerInstance();
                if (FullMonthListHolder.this.itemClickListener != null) {
                    FullMonthListHolder.this.itemClickListener.onItemClick(view);
                }
                if (FullMonthListHolder.this.monthEvent != null && FullMonthListHolder.this.config.adapter != null) {
                    FullMonthListHolder.this.config.adapter.getEventData(FullMonthListHolder.this.monthEvent);
                }
            }
        });
    }
}
