package unnamed;

import com.alibaba.android.calendar.list.data.object.IEvent;

/** A mail row of the schedule list, which keeps no sticky day header. */
public final class ScheduleMailEvent implements IEvent {
    @Override
    public boolean isRepeatEvent() {
        return false;
    }
}
