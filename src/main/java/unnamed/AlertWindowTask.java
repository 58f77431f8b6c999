/*
 * Shows a calendar alert as a floating window through the unified float-window framework.
 * shouldShow rejects the alert whose id matches the id held by CalendarIdHolder. onShow turns the
 * alert into a REMIND-type CalendarNotification and adds avatar and detail results from
 * PopupFactory. It then builds the view into showObject.contentView and passes showObject to
 * UnifyFloatWindowManager. The popup mode only decides which tracking event is recorded after
 * showing.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarNotificationType;
import com.alibaba.android.calendar.data.object.CalendarAlertObject;
import com.alibaba.android.calendar.popup.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.popup.PopupDisplayAsyncObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public final class AlertWindowTask extends DDUnifyFloatWindowShowObject.ShowListener {
    final CalendarAlertObject alertObject;
    final CalendarPopupMode popupMode;
    final DDUnifyFloatWindowShowObject showObject;

    @Override
    public final boolean shouldShow() {
        // Skip the popup when the alert belongs to the calendar that is currently open
        boolean z = true;
        // equals is called on the string form of alertObject.id, so a null held id leaves z true;
        // for id 42, a held id of "42" gives false and "7" gives true.
        if (String.valueOf(this.alertObject.id).equals(CalendarIdHolder.getCalendarId())) {
            z = false;
        }
        CalendarLogger.log(false,
                new String[]{"[CalendarFloatWindowUtil] shouldShow:", String.valueOf(z), ", currenteCalendarId: ",
                CalendarIdHolder.getCalendarId(), ", calendarAlertObjectId: ", String.valueOf(this.alertObject.id)});
        return z;
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onShow() {
        Activity currentActivity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE"))
                .getForegroundTopActivity();
        // Nothing is shown without a live foreground activity, since the popup content below is
        // created against that activity.
        if (!ActivityUtils.isActivityAlive(currentActivity)) {
            return;
        }
        // Build the notification shown in the floating view from the alert
        CalendarAlertObject alert = this.alertObject;
        CalendarNotification notification = null;
        // An alert without a title produces no notification, and the method returns below without
        // showing anything. The notification is marked as coming from an alert and not editable,
        // and both eventId and its text form come from alert.id.
        if (alert != null && !StringUtils.isEmpty(alert.title)) {
            notification = new CalendarNotification();
            notification.fromAlert = true;
            notification.editable = false;
            notification.type = EnumCalendarNotificationType.REMIND.getValue();
            notification.eventId = alert.id;
            notification.eventIdText = String.valueOf(alert.id);
            notification.title = alert.title;
            notification.endTime = alert.endTime;
            notification.calendarId = String.valueOf(alert.calendarId);
            notification.remindTime = alert.remindTime;
        }
        if (notification == null) {
            return;
        }
        // Avatar and detail results are each copied only when both the result holder and its value
        // are non-null, so either may be absent from the shown notification.
        PopupDisplayAsyncObject create = PopupFactory.create(currentActivity, this.alertObject, this.popupMode);
        AsyncResult asyncResult = create.avatarResult;
        AsyncResult asyncResult2 = create.detailResult;
        if (asyncResult != null && asyncResult.result != null) {
            notification.avatarInfo = ((PopupDisplayAsyncObject.AvatarData) asyncResult.result).avatarInfo;
        }
        if (asyncResult2 != null && asyncResult2.result != null) {
            notification.detailInfo = (PopupDisplayAsyncObject.DetailData) asyncResult2.result;
        }
        FloatingViewUtil.Builder builder = new FloatingViewUtil.Builder(EnumCalendarNotificationType.REMIND, notification);
        builder.context = ResourceUtils.context;
        // contentView is set before showFloatWindow so the object handed to the manager already
        // carries the built view.
        this.showObject.contentView = builder.build();
        UnifyFloatWindowManager.getInstance().showFloatWindow(this.showObject);
        // Modes are checked in the order alert, remind, default, and at most one tracking call is
        // made; a mode matching none records nothing.
        if (CalendarPopupModeChecker.isAlertMode(this.popupMode)) {
            CalendarTracker.trackAlertShown();
        } else if (CalendarPopupModeChecker.isRemindMode(this.popupMode)) {
            CalendarTracker.trackRemindShown();
        } else if (CalendarPopupModeChecker.isDefaultMode(this.popupMode)) {
            CalendarTracker.trackDefaultShown();
        }
        CalendarLogger.log(false, new String[]{"[CalendarPopupWindowUtil] onShow"});
    }

    public AlertWindowTask(CalendarAlertObject calendarAlertObject, CalendarPopupMode calendarPopupMode, DDUnifyFloatWindowShowObject dDUnifyFloatWindowShowObject) {
        this.alertObject = calendarAlertObject;
        this.popupMode = calendarPopupMode;
        this.showObject = dDUnifyFloatWindowShowObject;
    }
}
