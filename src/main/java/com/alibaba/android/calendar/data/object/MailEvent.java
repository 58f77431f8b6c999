/*
 * Wraps a mail EventInstanceObject so that both the calendar lists (IEvent) and the calendar views
 * (ICalendarViewEvent) can draw it. Subject, times, location and colour are read from the instance
 * on each call, while the repeat flag is fixed when the object is built. Things that mail events
 * lack get constant answers: no task, full opacity, no shared calendar, no folder name.
 */
package com.alibaba.android.calendar.data.object;

import com.alibaba.android.calendar.list.data.object.IEvent;
import com.alibaba.android.calendar.widget.ICalendarViewEvent;
import com.alibaba.dingtalk.cmailbase.calendar.EventInstanceObject;

import unnamed.ActivityUtils;
import unnamed.R;
import unnamed.ResourceUtils;

/** An event of the mail calendar: one occurrence of a mail account's event. */
public class MailEvent implements IEvent, ICalendarViewEvent {
    /**
     * The constructor keeps the caller's instance itself, so later changes to its fields show in
     * every getter.
     */
    private final EventInstanceObject mailEventInstance;
    /**
     * Given by the caller; the instance is never asked whether it repeats.
     */
    private final boolean repeatEvent;

    public MailEvent(EventInstanceObject mailEventInstance, boolean repeatEvent) {
        this.mailEventInstance = mailEventInstance;
        this.repeatEvent = repeatEvent;
    }

    public EventInstanceObject getMailEventInstance() {
        return mailEventInstance;
    }

    @Override
    public boolean isRepeatEvent() {
        return repeatEvent;
    }

    @Override
    public String getSubject() {
        return mailEventInstance.title;
    }

    @Override
    public boolean isAllDay() {
        return mailEventInstance.allDay;
    }

    @Override
    public boolean isTaskOrTbTask() {
        return false;
    }

    @Override
    public long getRealStartTimeMillis() {
        return mailEventInstance.startMillis;
    }

    @Override
    public long getRealEndTimeMillis() {
        return mailEventInstance.endMillis;
    }

    @Override
    public String getLocation() {
        return mailEventInstance.eventLocation;
    }

    /** Mail events book no meeting room. */
    @Override
    public String getMeetingRoom() {
        return null;
    }

    @Override
    public int getIndicatorColor() {
        return mailEventInstance.color;
    }

    @Override
    public int getTitleColor() {
        // Every mail event gets the same level-one title colour; the calendar's own colour goes
        // only to the indicator.
        return ResourceUtils.getColor(R.color.ui_common_level1_base_color);
    }

    @Override
    public float getAlphaFloat() {
        return 1f;
    }

    /** An occurrence is struck through once it has ended. */
    @Override
    public boolean shouldShowStrikeThrough() {
        // Strictly less than now, in ms: with endMillis 1000, a clock at 1000 gives false and a
        // clock at 1001 gives true, so an occurrence still running is never struck.
        return mailEventInstance.endMillis < ActivityUtils.currentTimeMillis();
    }

    @Override
    public boolean isShareCalendar() {
        return false;
    }

    @Override
    public String getFolderName() {
        return null;
    }

    /** The colour of the event's mail calendar. */
    public int getColor() {
        // Same value as getIndicatorColor.
        return mailEventInstance.color;
    }
}
