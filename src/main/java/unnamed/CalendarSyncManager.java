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

    /** Hears the folders (calendars) reload; the schedule page's drawer sets it. */
    public com.alibaba.android.calendar.data.listener.OnFolderDataChangeListener folderDataChangeListener;
    /** The drawer that shows the folders, while it is open. */
    public Object drawerCallback;
    /** Others' calendars the user follows, reloaded in the user's language. */
    public final java.util.List<Object> otherFolders = new java.util.concurrent.CopyOnWriteArrayList<>();

    private void folderDataChanged() {
        if (folderDataChangeListener != null) {
            folderDataChangeListener.onFolderDataChanged();
        }
    }

    /** The mail account's calendars load again. */
    public void reloadMailFolders() {
        folderDataChanged();
    }

    public void reloadFolders(boolean force) {
        folderDataChanged();
    }

    public void reloadFolderSettings() {
        folderDataChanged();
    }

    public void reloadOtherFolders() {
        folderDataChanged();
    }
}
