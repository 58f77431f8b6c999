package unnamed;

import com.alibaba.android.calendar.list.data.object.IEvent;

/** A task row of the schedule list, which keeps no sticky day header. */
public final class ScheduleTaskEvent implements IEvent {
    @Override
    public boolean isRepeatEvent() {
        return false;
    }
}
