package unnamed;

import com.alibaba.android.calendar.data.object.InstanceShowObject;
import com.alibaba.android.calendar.list.data.object.IEvent;

/** An occurrence of the app's own calendar in the calendar lists. */
public class ShowEventWrapper implements IEvent {
    public final InstanceShowObject instance;
    private final boolean repeatEvent;

    public ShowEventWrapper(InstanceShowObject instance, boolean repeatEvent) {
        this.instance = instance;
        this.repeatEvent = repeatEvent;
    }

    @Override
    public boolean isRepeatEvent() {
        return repeatEvent;
    }
}
