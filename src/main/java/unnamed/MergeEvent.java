/*
 * The constructor copies the events and, once, picks the first event of each source type; every
 * ICalendarViewEvent getter then forwards to the first event in the given order. The list must not
 * be empty, or getDisplayEvent and every getter throw IndexOutOfBoundsException.
 */
package unnamed;

import com.alibaba.android.calendar.data.object.MailEvent;
import com.alibaba.android.calendar.widget.ICalendarViewEvent;

import java.util.ArrayList;
import java.util.List;

/** Several events shown as one row: drawn as its first event, with a merge mark. */
public class MergeEvent implements ICalendarViewEvent {
    /**
     * Public and mutable, but the source fields are set only in the constructor, so events added
     * later never become dingEvent, mailEvent or systemEvent.
     */
    public final List<ICalendarViewEvent> events = new ArrayList<>();
    /** The first merged event of each source (Ding, mail, device), null where none is merged. */
    public final ShowEventWrapper dingEvent;
    public final MailEvent mailEvent;
    public final SystemEventWrapper systemEvent;

    public MergeEvent(List<? extends ICalendarViewEvent> events) {
        // A copy, so later changes to the caller's list leave this row unchanged.
        this.events.addAll(events);
        dingEvent = first(ShowEventWrapper.class);
        mailEvent = first(MailEvent.class);
        systemEvent = first(SystemEventWrapper.class);
    }

    /**
     * Scans in list order and returns the first instance of type: for mail A, Ding B, mail C,
     * dingEvent is B, mailEvent is A and systemEvent is null.
     */
    private <T> T first(Class<T> type) {
        for (ICalendarViewEvent event : events) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        return null;
    }

    /**
     * Index 0 of the list as given, not the earliest by time.
     */
    public ICalendarViewEvent getDisplayEvent() {
        return events.get(0);
    }

    @Override
    public String getSubject() {
        return getDisplayEvent().getSubject();
    }

    @Override
    public boolean isAllDay() {
        return getDisplayEvent().isAllDay();
    }

    @Override
    public boolean isTaskOrTbTask() {
        return getDisplayEvent().isTaskOrTbTask();
    }

    @Override
    public long getRealStartTimeMillis() {
        return getDisplayEvent().getRealStartTimeMillis();
    }

    @Override
    public long getRealEndTimeMillis() {
        return getDisplayEvent().getRealEndTimeMillis();
    }

    @Override
    public String getLocation() {
        return getDisplayEvent().getLocation();
    }

    @Override
    public String getMeetingRoom() {
        return getDisplayEvent().getMeetingRoom();
    }

    @Override
    public int getIndicatorColor() {
        return getDisplayEvent().getIndicatorColor();
    }

    @Override
    public int getTitleColor() {
        return getDisplayEvent().getTitleColor();
    }

    @Override
    public float getAlphaFloat() {
        return getDisplayEvent().getAlphaFloat();
    }

    @Override
    public boolean shouldShowStrikeThrough() {
        return getDisplayEvent().shouldShowStrikeThrough();
    }

    @Override
    public boolean isShareCalendar() {
        return getDisplayEvent().isShareCalendar();
    }

    @Override
    public String getFolderName() {
        return getDisplayEvent().getFolderName();
    }
}
