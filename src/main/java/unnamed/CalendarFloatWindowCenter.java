package unnamed;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarNotificationType;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

/**
 * Hands a pushed calendar notification to the unified floating window manager, with the window
 * task of its type: a new, changed or cancelled event, or a reminder. The window's tag is the
 * notification id, under which the window is closed again.
 */
public final class CalendarFloatWindowCenter {
    private static final CalendarFloatWindowCenter INSTANCE = new CalendarFloatWindowCenter();

    public static CalendarFloatWindowCenter getInstance() {
        return INSTANCE;
    }

    /** Must run on the main thread; a notification of no known type shows nothing. */
    public void show(CalendarNotification notification) {
        if (notification == null) {
            return;
        }
        DDUnifyFloatWindowShowObject showObject = new DDUnifyFloatWindowShowObject();
        showObject.showType = DDUnifyFloatWindowShowObject.SHOW_TYPE.CALENDAR;
        showObject.tag = String.valueOf(notification.getNotificationId());
        showObject.bizId = notification.getUniqueKey();
        showObject.data = notification;
        String type = notification.type;
        if (EnumCalendarNotificationType.CREATE.getValue().equalsIgnoreCase(type)) {
            showObject.callback = new NewCalendarWindowTask(notification, showObject);
        } else if (EnumCalendarNotificationType.UPDATE.getValue().equalsIgnoreCase(type)) {
            showObject.callback = new ModifyCalendarWindowTask(notification, showObject);
        } else if (EnumCalendarNotificationType.CANCEL.getValue().equalsIgnoreCase(type)) {
            showObject.callback = new CancelCalendarWindowTask(notification, showObject);
        } else if (ReminderMenu.isRemindType(type)) {
            showObject.callback = new RemindWindowTask(notification, showObject);
        } else {
            CalendarLogger.log(false, "[CalendarFloatWindowCenter] unknown notification type=", type);
            return;
        }
        showObject.callback = CalendarFloatWindowManager.Companion.getInstance().watched(showObject.bizId, showObject.callback);
        UnifyFloatWindowManager.getInstance().preShowFloatWindow(showObject);
    }
}
