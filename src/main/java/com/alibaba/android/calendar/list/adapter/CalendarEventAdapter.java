/*
 * Backs a list with the adapter's own copy of the events; setEvents swaps the copy and redraws,
 * and getView turns each entry into a plain TextView. Only ScheduleEvent rows get text; any other
 * IEvent, such as a mail event, is drawn as an empty row. topEvent and bottomEvent are compared on
 * each getView call, so rows already drawn keep their old text until the list redraws.
 */
package com.alibaba.android.calendar.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.calendar.list.data.object.IEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtil;
import unnamed.ScheduleEvent;

/**
 * The schedule list's rows: each event's time and subject, a day's first row with its date. The
 * rows at the top and bottom of the sticky day header (topEvent, bottomEvent) leave their date to it.
 */
public class CalendarEventAdapter extends BaseAdapter {
    public interface CustomClickListener {
        void onMergeSelectClick(int position, View view);
    }

    public CustomClickListener customClickListener;
    public IEvent topEvent;
    public IEvent bottomEvent;
    private final Context context;
    private final List<IEvent> events = new ArrayList<>();

    public CalendarEventAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the rows into the adapter's own list, so later changes to the caller's list show only
     * after the next setEvents; a null list throws on addAll.
     */
    public void setEvents(List<IEvent> rows) {
        events.clear();
        events.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id changes when a row is added above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is a TextView; otherwise a new one is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        IEvent event = events.get(position);
        String text = "";
        if (event instanceof ScheduleEvent) {
            ScheduleEvent scheduleEvent = (ScheduleEvent) event;
            text = DateUtil.get24HourTime(scheduleEvent.model.startTime) + " " + scheduleEvent.model.subject;
            // Compared by identity. For example, a day's first row that is also topEvent shows
            // only "09:00 Standup", without its date line.
            if (event.isFirstItem() && event != topEvent && event != bottomEvent) {
                text = DateUtil.formatHeaderDate(scheduleEvent.model.startTime) + "\n" + text;
            }
        }
        row.setText(text);
        return row;
    }
}
