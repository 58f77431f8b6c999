package unnamed;

import com.alibaba.android.calendar.list.data.object.IEvent;

/** A folder row of the schedule list, which keeps no sticky day header. */
public final class ScheduleFolderEvent implements IEvent {
    @Override
    public boolean isRepeatEvent() {
        return false;
    }
}
