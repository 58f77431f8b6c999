package unnamed;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.calendar.list.data.object.IEvent;

/** An event of the calendar server as the schedule page shows it: a row of its day. */
public final class ScheduleEvent implements IEvent {
    public final CalendarEventBaseModel model;
    boolean firstItem;
    boolean lastItem;

    public ScheduleEvent(CalendarEventBaseModel model) {
        this.model = model;
    }

    @Override
    public boolean isRepeatEvent() {
        return false;
    }

    @Override
    public boolean isFirstItem() {
        return firstItem;
    }

    @Override
    public boolean isLastItem() {
        return lastItem;
    }
}
