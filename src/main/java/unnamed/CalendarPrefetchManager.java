package unnamed;

import com.alibaba.android.calendar.data.callback.SingleCallback;
import com.alibaba.android.calendar.data.listener.OnFolderDataChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the calendar keeps ahead of its pages: whether the user picked calendars lately, and who hears the calendars change. */
public final class CalendarPrefetchManager {
    private static final CalendarPrefetchManager INSTANCE = new CalendarPrefetchManager();

    public final List<OnFolderDataChangeListener> folderDataChangeListeners = new CopyOnWriteArrayList<>();

    public static CalendarPrefetchManager getInstance() {
        return INSTANCE;
    }

    /** The preference that is set once the user picks the calendars to show. */
    public static String getRecentSelectedFolderKey() {
        return "pref_key_calendar_recent_selected_folder";
    }

    /** On the loader's thread: answers whether the user picked the calendars to show lately. */
    public static final class RecentFolderCheckTask implements Runnable {
        final CalendarPrefetchManager manager;
        final String key;
        final SingleCallback callback;

        public RecentFolderCheckTask(CalendarPrefetchManager manager, String key, SingleCallback callback) {
            this.manager = manager;
            this.key = key;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onResult(PreferenceHelper.getBoolean(key, false));
        }
    }
}
