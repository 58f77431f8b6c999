/*
 * Shows a calendar cancellation notice as a floating window. Each notification is shown at most
 * once while PopupWindowCenter holds it. shouldShow records the notification in the shared
 * PopupWindowCenter before returning true. onShow builds a CANCEL-type view into showObject,
 * passes it to UnifyFloatWindowManager, then counts a calendar-change display, and onDismiss only
 * logs.
 */
package unnamed;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarNotificationType;
import com.alibaba.android.calendar.popup.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

public final class CancelCalendarWindowTask extends DDUnifyFloatWindowShowObject.ShowListener {
    final CalendarNotification notification;
    final DDUnifyFloatWindowShowObject showObject;

    @Override
    public final boolean shouldShow() {
        // Show each notification only once
        if (PopupWindowCenter.getInstance().contains(this.notification)) {
            CalendarLogger.log(false,
                    new String[]{"[CalendarPopupWindowCenter] showCalendarCancelPopupWindow  match after, uniqueKey=",
                    this.notification.getUniqueKey()});
            return false;
        }
        PopupWindowCenter.getInstance().add(this.notification);
        return true;
    }

    @Override
    public final void onDismiss() {
        CalendarLogger.log(false,
                new String[]{"[CalendarFloatWindowCenter] showCalendarCancelPopupWindow dismiss, uniqueKey=", this.notification.getUniqueKey()});
    }

    public CancelCalendarWindowTask(CalendarNotification calendarNotification, DDUnifyFloatWindowShowObject dDUnifyFloatWindowShowObject) {
        this.notification = calendarNotification;
        this.showObject = dDUnifyFloatWindowShowObject;
    }

    @Override
    public final void onShow() {
        FloatingViewUtil.Builder builder = new FloatingViewUtil.Builder(EnumCalendarNotificationType.CANCEL, this.notification);
        builder.context = ResourceUtils.context;
        this.showObject.contentView = builder.build();
        UnifyFloatWindowManager.getInstance().showFloatWindow(this.showObject);
        CalendarTracker.trackCalendarChangeShown();
    }
}
