package unnamed;

import com.alibaba.android.calendar.list.data.object.IEvent;
import com.alibaba.android.calendar.system.event.SystemCalendarInstance;

/** An event of the device's own calendar in the calendar lists. */
public class SystemEventWrapper implements IEvent {
    public final SystemCalendarInstance instance;

    public SystemEventWrapper(SystemCalendarInstance instance) {
        this.instance = instance;
    }

    /** Device events are deleted by their event id, whole. */
    @Override
    public boolean isRepeatEvent() {
        return false;
    }

    /** Device events all take one colour: the device calendar's own colour is not read. */
    public int getColor() {
        return ResourceUtils.getColor(R.color.calendar_system_event_color);
    }
}
