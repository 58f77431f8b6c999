package unnamed;

import com.alibaba.android.calendar.data.callback.SingleCallback;

/** On the loader's thread: answers whether the user picked the calendars to show lately. */
public final class CalendarPrefetchManager$10 implements Runnable {
    final CalendarPrefetchManager manager;
    final String key;
    final SingleCallback callback;

    public CalendarPrefetchManager$10(CalendarPrefetchManager manager, String key, SingleCallback callback) {
        this.manager = manager;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(PreferenceHelper.getBoolean(key, false));
    }
}
