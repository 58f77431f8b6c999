package unnamed;

import android.content.BroadcastReceiver;

/** The schedule page's side drawer of calendars, with the receiver that hears its folders change. */
public final class CalendarDrawerManager {
    public BroadcastReceiver drawerReceiver;
    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }
}
