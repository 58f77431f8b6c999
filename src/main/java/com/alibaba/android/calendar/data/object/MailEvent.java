package com.alibaba.android.calendar.data.object;

import com.alibaba.android.calendar.list.data.object.IEvent;
import com.alibaba.dingtalk.cmailbase.calendar.EventInstanceObject;

/** An event of the mail calendar: one occurrence of a mail account's event. */
public class MailEvent implements IEvent {
    private final EventInstanceObject mailEventInstance;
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
}
