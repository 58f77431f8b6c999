package unnamed;

import com.alibaba.android.calendar.base.interfaces.CalendarInterface;

/** Brings the calendar's shown events up to date after a setting changed what they include. */
public final class CalendarSyncManager {
    private static final CalendarSyncManager INSTANCE = new CalendarSyncManager();

    public static CalendarSyncManager getInstance() {
        return INSTANCE;
    }

    /** The calendar's listeners load their events again. */
    public void syncEvents() {
        CalendarInterface.getInstance().refreshLatestSchedule();
    }

    /** The phone calendar's events are read again. */
    public void syncSystemEvents() {
        CalendarCacheWriter.rebuildSystemEventCache();
    }
}
