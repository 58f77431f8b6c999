/*
 * Adapts an InstanceShowObject to the list and calendar-view event interfaces by reading its
 * fields directly; only the repeat flag comes from the constructor instead. It is never a task, is
 * always fully opaque, is titled in the common level-one colour and is struck through once
 * expired.
 */
package unnamed;

import com.alibaba.android.calendar.data.object.InstanceShowObject;
import com.alibaba.android.calendar.list.data.object.IEvent;
import com.alibaba.android.calendar.widget.ICalendarViewEvent;

/** An occurrence of the app's own calendar in the calendar lists, drawn in its calendar's colour. */
public class ShowEventWrapper implements IEvent, ICalendarViewEvent {
    public final InstanceShowObject instance;
    private final boolean repeatEvent;

    /**
     * instance must be non-null, because every getter reads it without a check.
     */
    public ShowEventWrapper(InstanceShowObject instance, boolean repeatEvent) {
        this.instance = instance;
        this.repeatEvent = repeatEvent;
    }

    @Override
    public boolean isRepeatEvent() {
        return repeatEvent;
    }

    @Override
    public String getSubject() {
        return instance.subject;
    }

    @Override
    public boolean isAllDay() {
        return instance.allDayEvent;
    }

    @Override
    public boolean isTaskOrTbTask() {
        return false;
    }

    @Override
    public long getRealStartTimeMillis() {
        // The start and end are those of this occurrence, as stored on the show object.
        return instance.instanceStartTimeMillis;
    }

    @Override
    public long getRealEndTimeMillis() {
        return instance.instanceEndTimeMillis;
    }

    @Override
    public String getLocation() {
        return instance.location;
    }

    @Override
    public String getMeetingRoom() {
        return instance.meetingRoom;
    }

    @Override
    public int getIndicatorColor() {
        // The indicator colour and getColor both return the calendar's colour.
        return instance.color;
    }

    @Override
    public int getTitleColor() {
        // The title colour is a shared resource rather than the calendar's colour, so every
        // occurrence's title looks the same.
        return ResourceUtils.getColor(R.color.ui_common_level1_base_color);
    }

    @Override
    public float getAlphaFloat() {
        return 1f;
    }

    /** An occurrence is struck through once it has ended. */
    @Override
    public boolean shouldShowStrikeThrough() {
        return CalendarEventChecks.isExpired(instance);
    }

    @Override
    public boolean isShareCalendar() {
        return instance.sharedCalendar;
    }

    @Override
    public String getFolderName() {
        return instance.folderName;
    }

    public InstanceShowObject getShowObject() {
        return instance;
    }

    /** The colour of the event's calendar. */
    public int getColor() {
        return instance.color;
    }
}
