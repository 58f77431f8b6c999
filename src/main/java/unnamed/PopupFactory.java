package unnamed;

import android.app.Activity;

import com.alibaba.android.calendar.data.object.CalendarAlertObject;
import com.alibaba.android.calendar.system.event.SystemCalendarInstance;
import com.alibaba.android.dingtalkbase.widgets.popup.PopupDisplayAsyncObject;

/** The loaded parts of a reminder popup. */
public final class PopupFactory {
    private PopupFactory() {
    }

    /** A device-calendar event has no sender to show and no detail beyond its own fields. */
    public static PopupDisplayAsyncObject create(Activity activity, SystemCalendarInstance instance) {
        return new PopupDisplayAsyncObject();
    }

    /** A calendar alert carries no sender to show and no detail beyond its own fields. */
    public static PopupDisplayAsyncObject create(Activity activity, CalendarAlertObject alert, CalendarPopupMode mode) {
        return new PopupDisplayAsyncObject();
    }
}
