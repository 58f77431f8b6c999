/*
 * Shows a notice for a newly created calendar event as a floating window. shouldShow lets each
 * notification through once by recording it in the shared PopupWindowCenter. onShow builds a
 * CREATE-type view into showObject and passes it to UnifyFloatWindowManager, and onDismiss only
 * logs.
 */
package unnamed;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarNotificationType;
import com.alibaba.android.calendar.popup.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

public final class NewCalendarWindowTask extends DDUnifyFloatWindowShowObject.ShowListener {
    final CalendarNotification notification;
    final DDUnifyFloatWindowShowObject showObject;

    @Override
    public final boolean shouldShow() {
        // Show each notification only once
        if (PopupWindowCenter.getInstance().contains(this.notification)) {
            CalendarLogger.log(false,
                    new String[]{"[CalendarPopupWindowCenter] showNewCalendarPopupWindow  match after, uniqueKey=",
                    this.notification.getUniqueKey()});
            return false;
        }
        PopupWindowCenter.getInstance().add(this.notification);
        return true;
    }

    @Override
    public final void onDismiss() {
        CalendarLogger.log(false,
                new String[]{"[CalendarFloatWindowCenter] showNewCalendarPopupWindow dismiss, uniqueKey=", this.notification.getUniqueKey()});
    }

    public NewCalendarWindowTask(CalendarNotification calendarNotification, DDUnifyFloatWindowShowObject dDUnifyFloatWindowShowObject) {
        this.notification = calendarNotification;
        this.showObject = dDUnifyFloatWindowShowObject;
    }

    @Override
    public final void onShow() {
        // Tracking runs before the view is built, so the display is counted even if building or
        // showing fails.
        CalendarTracker.trackNewCalendarShown();
        FloatingViewUtil.Builder builder = new FloatingViewUtil.Builder(EnumCalendarNotificationType.CREATE, this.notification);
        builder.context = ResourceUtils.context;
        this.showObject.contentView = builder.build();
        UnifyFloatWindowManager.getInstance().showFloatWindow(this.showObject);
    }
}
