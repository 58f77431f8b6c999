/*
 * Finds a full-month list row's views once, from the inflated row view. The adapter sets event,
 * mergeEvent, dayMillis and the click listener on each bind. The click handler installed in the
 * constructor reads these fields only at tap time, so a rebind changes what a tap reports without
 * setting a new handler.
 */
package com.alibaba.android.calendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.calendar.widget.ICalendarViewEvent;

import unnamed.MergeEvent;
import unnamed.R;

/** A row of the full-month event list: its views, and the event it shows. */
public final class FullMonthListHolder {
    public interface ItemClickListener {
        void onItemClick(View view, ICalendarViewEvent event);
    }

    public final Context context;
    public final TextView indicatorView;
    public final TextView folderNameView;
    public final View mergeIcon;
    public final TextView subjectView;
    public final TextView timeView;
    public final View locationLayout;
    public final TextView locationIcon;
    public final TextView locationText;
    public ICalendarViewEvent event;
    /**
     * When set, this is reported instead of event, so a bind of a plain row must clear a
     * mergeEvent left from an earlier bind.
     */
    public MergeEvent mergeEvent;
    public long dayMillis;
    /**
     * Null makes taps do nothing.
     */
    public ItemClickListener itemClickListener;

    public FullMonthListHolder(Activity activity, View view) {
        // Held as the Activity passed in, not the application context.
        this.context = activity;
        // Each lookup needs the row layout to hold the id. A missing id leaves that field null.
        indicatorView = (TextView) view.findViewById(R.id.tv_indicator);
        folderNameView = (TextView) view.findViewById(R.id.tv_folder_name);
        mergeIcon = view.findViewById(R.id.iv_merge);
        subjectView = (TextView) view.findViewById(R.id.tv_subject);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        locationLayout = view.findViewById(R.id.ll_location);
        locationIcon = (TextView) view.findViewById(R.id.tv_location_icon);
        locationText = (TextView) view.findViewById(R.id.tv_location);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // A merged row opens its merge, any other row its event.
                    itemClickListener.onItemClick(v, mergeEvent != null ? mergeEvent : event);
                }
            }
        });
    }
}
