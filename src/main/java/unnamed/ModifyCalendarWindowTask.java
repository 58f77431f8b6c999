/*
 * Shows a calendar update notice as a floating window. shouldShow consults and fills the shared
 * PopupWindowCenter. onShow builds an UPDATE-type view into showObject before passing it to
 * UnifyFloatWindowManager, then records the same change-display tracking event as the cancel
 * notice, so both kinds are counted together. onDismiss only logs.
 */
package unnamed;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarNotificationType;
import com.alibaba.android.calendar.popup.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

public final class ModifyCalendarWindowTask extends DDUnifyFloatWindowShowObject.ShowListener {
    final CalendarNotification notification;
    final DDUnifyFloatWindowShowObject showObject;

    @Override
    public final boolean shouldShow() {
        // Show each notification only once
        if (PopupWindowCenter.getInstance().contains(this.notification)) {
            CalendarLogger.log(false,
                    new String[]{"[CalendarPopupWindowCenter] showCalendarModifyPopupWindow  match after, uniqueKey=",
                    this.notification.getUniqueKey()});
            return false;
        }
        PopupWindowCenter.getInstance().add(this.notification);
        return true;
    }

    @Override
    public final void onDismiss() {
        CalendarLogger.log(false,
                new String[]{"[CalendarFloatWindowCenter] showCalendarModifyPopupWindow dismiss, uniqueKey=", this.notification.getUniqueKey()});
    }

    public ModifyCalendarWindowTask(CalendarNotification calendarNotification, DDUnifyFloatWindowShowObject dDUnifyFloatWindowShowObject) {
        this.notification = calendarNotification;
        this.showObject = dDUnifyFloatWindowShowObject;
    }

    @Override
    public final void onShow() {
        FloatingViewUtil.Builder builder = new FloatingViewUtil.Builder(EnumCalendarNotificationType.UPDATE, this.notification);
        builder.context = ResourceUtils.context;
        // The view must be in showObject before the manager receives it.
        this.showObject.contentView = builder.build();
        UnifyFloatWindowManager.getInstance().showFloatWindow(this.showObject);
        CalendarTracker.trackCalendarChangeShown();
    }
}
